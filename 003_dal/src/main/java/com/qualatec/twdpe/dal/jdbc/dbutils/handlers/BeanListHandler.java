/*
 * Turns every row of a JDBC result set into an instance of the given class through one
 * BasicRowProcessor made per handler.
 */
package com.qualatec.twdpe.dal.jdbc.dbutils.handlers;

import com.qualatec.twdpe.dal.jdbc.dbutils.BasicRowProcessor;
import com.qualatec.twdpe.dal.jdbc.dbutils.ResultSetHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.RowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 所有行转为JavaBean列表
 */
public class BeanListHandler<T> implements ResultSetHandler<List<T>> {

	private final Class<T> type;

	private final RowProcessor convert = new BasicRowProcessor();

	public BeanListHandler(Class<T> type) {
		this.type = type;
	}

	public List<T> handle(ResultSet rs) throws SQLException {
		// handle does not move the cursor itself; reading the rows is left entirely to toBeanList.
		return convert.toBeanList(rs, type);
	}
}
