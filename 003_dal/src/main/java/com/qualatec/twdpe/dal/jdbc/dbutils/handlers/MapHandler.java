/*
 * Reads only the first row of a result set as a column-to-value map from BasicRowProcessor, or
 * returns null when there are no rows.
 */
package com.qualatec.twdpe.dal.jdbc.dbutils.handlers;

import com.qualatec.twdpe.dal.jdbc.dbutils.BasicRowProcessor;
import com.qualatec.twdpe.dal.jdbc.dbutils.ResultSetHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.RowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * 第一行转为 DataMap，无记录时为null
 */
public class MapHandler implements ResultSetHandler<Map<String, Object>> {

	private final RowProcessor convert = new BasicRowProcessor();

	public Map<String, Object> handle(ResultSet rs) throws SQLException {
		// rs.next() must run first to put the cursor on row one before toMap reads it; any later
		// rows stay unread.
		return rs.next() ? convert.toMap(rs) : null;
	}
}
