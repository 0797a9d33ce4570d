/*
 * Builds Oracle SQL strings (current timestamp, sequence nextval, row count and rownum paging) in
 * static methods, and offers static entry points that assemble insert, update, delete, query and
 * function or procedure calls for a JDBC Connection. Those entry points go through one shared
 * anonymous Dialect whose Oracle-specific methods call back into the static builders here, so the
 * statement assembly inherited from Dialect uses Oracle SQL. Each call that takes a Connection
 * wraps it in a new ConnectionHolder bound to that dialect.
 */
package com.qualatec.twdpe.dal.jdbc.dialect.oracle;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.jdbc.dbutils.DbUtils;
import com.qualatec.twdpe.dal.jdbc.dialect.Dialect;
import com.qualatec.twdpe.dal.jdbc.dialect.MetaDataCache;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.sql.Connection;
import java.util.List;

/**
 * Oracle的SQL语句，以及在连接上按表结构组装增删改查语句（交给一个Oracle方言）
 */
public class OracleDaoHelper {

	/**
	 * Shared by every caller; it has no fields, and its overridden methods only delegate to the
	 * static builders below.
	 */
	private static final Dialect dialect = new Dialect() {
		public String getCurrentTimeSql() {
			return OracleDaoHelper.getCurrentTimeSql();
		}

		public String getSequenceSql(String sequence) {
			return OracleDaoHelper.getSequenceSql(sequence);
		}

		public String getPagingSql(String sql, Parameter param, int start, int end) {
			return OracleDaoHelper.getPagingSql(sql, param, start, end);
		}

		public String getPagingSql(String sql, IData param, int start, int end) {
			return OracleDaoHelper.getPagingSql(sql, param, start, end);
		}
	};

	/**
	 * A new holder per call, so this class keeps no reference to any connection between calls.
	 */
	private static ConnectionHolder holder(Connection conn) {
		return new ConnectionHolder(conn, dialect);
	}

	public static String getCurrentTimeSql() {
		return "select systimestamp from dual";
	}

	public static String getSequenceSql(String sequence) {
		// The name is inserted as given, e.g. SEQ_USER gives select SEQ_USER.nextval from dual.
		return new StringBuilder("select ").append(sequence).append(".nextval from dual").toString();
	}

	public static String getSequenceSql(String schema, String sequence) {
		// Schema APP and sequence SEQ_USER give select APP.SEQ_USER.nextval from dual.
		return getSequenceSql(new StringBuilder(schema).append(".").append(sequence).toString());
	}

	public static String getCountSql(String sql) {
		// The query becomes an inline view, e.g. select a from t gives select count(1) from
		// (select a from t).
		return new StringBuilder("select count(1) from (").append(sql).append(")").toString();
	}

	/**
	 * 取第 start 行（从0开始）到第 end 行（不含）
	 */
	public static String getPagingSql(String sql, int start, int end) {
		// The inner view numbers rows of the query and keeps those with rownum up to end; the
		// outer query keeps rownum_ above start. The number is captured in rownum_ because rownum
		// > start at the same level would return no rows. Example: start 10, end 20 returns rows
		// 11 to 20 by 1-based position, ten rows.
		return new StringBuilder("select * from (select row_.*, rownum rownum_ from (").append(sql.trim())
				.append(") row_ where rownum <= ").append(end).append(") where rownum_ > ").append(start).toString();
	}

	public static String getPagingSql(String sql, Parameter param, int start, int end) {
		// param is not used: start and end are inlined as literals, so no bind values are added.
		return getPagingSql(sql, start, end);
	}

	public static String getPagingSql(String sql, IData param, int start, int end) {
		return getPagingSql(sql, start, end);
	}

	public static String getDeleteSql(String tableName) {
		// Uses the inherited Dialect implementation through the shared Oracle dialect.
		return dialect.getDeleteSql(tableName);
	}

	public static IData getDataByKeys(String[] keys, String[] values) {
		return DbUtils.getDataByKeys(keys, values);
	}

	public static IData getColumnsByResult(Connection conn, String tableName) {
		// Metadata is looked up through MetaDataCache with a holder built on conn and the Oracle
		// dialect.
		return MetaDataCache.getColumnsByResult(holder(conn), tableName);
	}

	public static Object[] getObjectsByInsert(Connection conn, String tableName, IData data) {
		// This and the remaining methods pass a new holder for conn plus their arguments unchanged
		// to the matching method of the shared dialect; the overloads differ only in taking one
		// IData or an IDataset.
		return dialect.getObjectsByInsert(holder(conn), tableName, data);
	}

	public static Object[] getObjectsByInsert(Connection conn, String tableName, IDataset dataset) {
		return dialect.getObjectsByInsert(holder(conn), tableName, dataset);
	}

	public static Object[] getObjectsByUpdate(Connection conn, String tableName, IData data, String[] keys,
			String[] values) {
		return dialect.getObjectsByUpdate(holder(conn), tableName, data, keys, values);
	}

	public static List<Object[]> getObjectsByUpdate(Connection conn, String tableName, IDataset dataset,
			String[] keys) {
		return dialect.getObjectsByUpdate(holder(conn), tableName, dataset, keys);
	}

	public static Object[] getObjectsByDelete(Connection conn, String tableName, IData data, String[] keys) {
		return dialect.getObjectsByDelete(holder(conn), tableName, data, keys);
	}

	public static Object[] getObjectsByDelete(Connection conn, String tableName, IDataset dataset, String[] keys) {
		return dialect.getObjectsByDelete(holder(conn), tableName, dataset, keys);
	}

	public static Object[] getObjectsByQuery(Connection conn, String tableName, IData data, String[] keys) {
		return dialect.getObjectsByQuery(holder(conn), tableName, data, keys);
	}

	public static IData callFunc(Connection conn, String name, List<ParamItem> params,
			FieldDataType.DataType returnType) {
		return dialect.callFunc(holder(conn), name, params, returnType);
	}

	public static IData callProc(Connection conn, String name, List<ParamItem> params) {
		return dialect.callProc(holder(conn), name, params);
	}
}
