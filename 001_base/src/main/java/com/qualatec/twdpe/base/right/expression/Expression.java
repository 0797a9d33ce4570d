/*
 * Contract: each expression gives both a SQL string and a boolean value.
 */
package com.qualatec.twdpe.base.right.expression;

/**
 * 表达式接口
 *
 */
public interface Expression {
	public String getSqlValue();
	
	public boolean getBooleanValue();
}
