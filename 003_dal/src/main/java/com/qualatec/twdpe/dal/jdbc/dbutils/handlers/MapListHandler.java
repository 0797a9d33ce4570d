/*
 * Collects every row of a result set, in cursor order, as maps in a DatasetList; an empty result
 * set yields an empty list, not null.
 */
package com.qualatec.twdpe.dal.jdbc.dbutils.handlers;

import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.dal.jdbc.dbutils.BasicRowProcessor;
import com.qualatec.twdpe.dal.jdbc.dbutils.ResultSetHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.RowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 所有行转为 DataMap，放在 DatasetList 中
 */
public class MapListHandler implements ResultSetHandler<List<Map<String, Object>>> {

	private final RowProcessor convert = new BasicRowProcessor();

	public List<Map<String, Object>> handle(ResultSet rs) throws SQLException {
		List rows = new DatasetList();
		// Each pass moves the cursor one row and converts that row, so three rows give three maps.
		while (rs.next()) {
			rows.add(convert.toMap(rs));
		}
		return rows;
	}
}
