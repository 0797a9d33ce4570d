package com.qualatec.twdpe.dal.jdbc.dialect;

/**
 * SQL参数源基类（登记参数的SQL类型），即 Spring 的 AbstractSqlParameterSource，
 * 因此子类也是 Spring 的 SqlParameterSource
 */
public abstract class AbstractSqlParameterSource extends
		org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource implements SqlParameterSource {
}
