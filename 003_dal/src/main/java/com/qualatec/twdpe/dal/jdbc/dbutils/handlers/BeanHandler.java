package com.qualatec.twdpe.dal.jdbc.dbutils.handlers;

import com.qualatec.twdpe.dal.jdbc.dbutils.BasicRowProcessor;
import com.qualatec.twdpe.dal.jdbc.dbutils.ResultSetHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.RowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 第一行转为JavaBean，无记录时为null
 */
public class BeanHandler<T> implements ResultSetHandler<T> {

	private final Class<T> type;

	private final RowProcessor convert = new BasicRowProcessor();

	public BeanHandler(Class<T> type) {
		this.type = type;
	}

	public T handle(ResultSet rs) throws SQLException {
		return rs.next() ? convert.toBean(rs, type) : null;
	}
}
