/*
 * Returns one value from the first row of a result set, chosen by 1-based column index or by
 * column name, or null when there are no rows.
 */
package com.qualatec.twdpe.dal.jdbc.dbutils.handlers;

import com.qualatec.twdpe.dal.jdbc.dbutils.ResultSetHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 第一行中指定列（序号从1开始，或列名）的值，无记录时为null
 */
public class ScalarHandler<T> implements ResultSetHandler<T> {

	private final int columnIndex;

	private final String columnName;

	public ScalarHandler(int columnIndex) {
		this.columnIndex = columnIndex;
		this.columnName = null;
	}

	public ScalarHandler(String columnName) {
		this.columnIndex = 0;
		this.columnName = columnName;
	}

	@SuppressWarnings("unchecked")
	public T handle(ResultSet rs) throws SQLException {
		if (!rs.next()) {
			return null;
		}
		// A null columnName selects the index lookup; the cast to T is unchecked, so a wrong T
		// fails only where the caller uses the value.
		return (T) (columnName == null ? rs.getObject(columnIndex) : rs.getObject(columnName));
	}
}
