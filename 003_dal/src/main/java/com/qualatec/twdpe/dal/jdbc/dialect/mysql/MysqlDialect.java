/*
 * MySQL Dialect in which each method forwards to the MysqlDaoHelper static method with the same
 * name and arguments, so the SQL for current time, sequences, paging and counting is built there.
 */
package com.qualatec.twdpe.dal.jdbc.dialect.mysql;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.jdbc.dialect.Dialect;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

/**
 * MySQL（MariaDB）数据库方言
 */
public class MysqlDialect extends Dialect {

	public String getCurrentTimeSql() {
		return MysqlDaoHelper.getCurrentTimeSql();
	}

	public String getSequenceSql(String sequence) {
		return MysqlDaoHelper.getSequenceSql(sequence);
	}

	public String getPagingSql(String sql, Parameter param, int start, int end) {
		return MysqlDaoHelper.getPagingSql(sql, param, start, end);
	}

	public String getPagingSql(String sql, IData param, int start, int end) {
		return MysqlDaoHelper.getPagingSql(sql, param, start, end);
	}

	@Override
	public String getCountSql(String sql) {
		return MysqlDaoHelper.getCountSql(sql);
	}
}
