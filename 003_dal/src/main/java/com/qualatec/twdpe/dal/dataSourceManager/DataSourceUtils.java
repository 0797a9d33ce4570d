package com.qualatec.twdpe.dal.dataSourceManager;

import com.qualatec.twdpe.dal.connect.IDataSource;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.transactionManager.TransactionSynchronizationManager;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 从IDataSource取得和释放连接，顾及绑定在当前线程上的事务连接
 */
public abstract class DataSourceUtils {

	/**
	 * 取连接
	 *
	 * @param dataSource 数据源
	 * @param allowSynchronization 为true时优先返回当前线程事务中绑定的连接，为false时总是取新连接
	 */
	public static Connection getConnection(IDataSource dataSource, boolean allowSynchronization) {
		if (allowSynchronization) {
			ConnectionHolder holder = (ConnectionHolder) TransactionSynchronizationManager.getResource(dataSource);
			if (holder != null) {
				return holder.getConnection();
			}
		}
		return dataSource.getConnection();
	}

	/**
	 * 关闭连接，当前线程事务中绑定的连接除外
	 */
	public static void closeConnectionIfNecessary(Connection con, IDataSource dataSource) {
		if (con == null) {
			return;
		}
		ConnectionHolder holder = (ConnectionHolder) TransactionSynchronizationManager.getResource(dataSource);
		if (holder != null && holder.getConnection() == con) {
			return;
		}
		try {
			con.close();
		} catch (SQLException ex) {
			throw new DalException("Could not close JDBC connection", ex);
		}
	}
}
