package com.qualatec.twdpe.base.right.expression;

/**
 * 定义值来源类型
 */
public class SourceType {
	/** 页面输入的常量 */
	public static final String CONSTANT = "1";
	/** 环境变量的值 */
	public static final String VARIABLE = "2";
	/** 函数调用获取值 */
	public static final String FUNCTION = "3";
	/** 动态根据传递的内容执行sql获取值 */
	public static final String SQL = "4";
}
