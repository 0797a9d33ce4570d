/*
 * Static bridge to Spring's NamedParameterUtils for SQL with :name parameters: parseSqlStatement
 * wraps Spring's result in this package's ParsedSql and the other two methods unwrap it. Parse
 * first, then use substituteNamedParameters for the ? form and buildValueArray for values in
 * placeholder order.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import java.util.List;

import org.springframework.jdbc.core.SqlParameter;

/**
 * 命名参数（:name）SQL的解析、替换为 ? 及按顺序取参数值，交给 Spring 的 NamedParameterUtils 完成；
 * 参数源须继承 AbstractSqlParameterSource
 */
public abstract class NamedParameterUtils {

	public static ParsedSql parseSqlStatement(String sql) {
		return new ParsedSql(org.springframework.jdbc.core.namedparam.NamedParameterUtils.parseSqlStatement(sql));
	}

	/**
	 * Any SqlParameterSource that is not an AbstractSqlParameterSource fails here with
	 * ClassCastException.
	 */
	public static String substituteNamedParameters(ParsedSql parsedSql, SqlParameterSource paramSource) {
		return org.springframework.jdbc.core.namedparam.NamedParameterUtils.substituteNamedParameters(
				parsedSql.getParsedSql(), (AbstractSqlParameterSource) paramSource);
	}

	/**
	 * declaredParams must hold Spring SqlParameter objects; the unchecked cast cannot check this.
	 */
	@SuppressWarnings("unchecked")
	public static Object[] buildValueArray(ParsedSql parsedSql, SqlParameterSource paramSource, List<?> declaredParams) {
		return org.springframework.jdbc.core.namedparam.NamedParameterUtils.buildValueArray(
				parsedSql.getParsedSql(), (AbstractSqlParameterSource) paramSource, (List<SqlParameter>) declaredParams);
	}
}
