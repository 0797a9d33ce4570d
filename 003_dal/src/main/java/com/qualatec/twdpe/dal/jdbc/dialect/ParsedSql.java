/*
 * Holder for Spring's parsed named-parameter SQL; the package-private constructor and getter keep
 * wrapping and unwrapping inside this package.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

/**
 * 解析后的命名参数SQL（:name），包装 Spring 的 ParsedSql
 */
public class ParsedSql {

	private final org.springframework.jdbc.core.namedparam.ParsedSql parsedSql;

	ParsedSql(org.springframework.jdbc.core.namedparam.ParsedSql parsedSql) {
		this.parsedSql = parsedSql;
	}

	org.springframework.jdbc.core.namedparam.ParsedSql getParsedSql() {
		return parsedSql;
	}

	@Override
	public String toString() {
		return parsedSql.toString();
	}
}
