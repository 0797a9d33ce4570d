package com.qualatec.twdpe.dal.jdbc.dbutils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.SqlTypeValue;
import org.springframework.jdbc.core.StatementCreatorUtils;

/**
 * 在给定连接上执行SQL（? 占位参数），查询结果交由 ResultSetHandler 转换；不关闭连接
 */
public class QueryRunner {

	public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh) throws SQLException {
		return query(conn, sql, null, rsh);
	}

	public <T> T query(Connection conn, String sql, Object[] params, ResultSetHandler<T> rsh) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			fillStatement(stmt, params);
			ResultSet rs = stmt.executeQuery();
			try {
				return rsh.handle(rs);
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}
	}

	public int update(Connection conn, String sql) throws SQLException {
		return update(conn, sql, null);
	}

	public int update(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			fillStatement(stmt, params);
			return stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	private void fillStatement(PreparedStatement stmt, Object[] params) throws SQLException {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			StatementCreatorUtils.setParameterValue(stmt, i + 1, SqlTypeValue.TYPE_UNKNOWN, params[i]);
		}
	}
}
