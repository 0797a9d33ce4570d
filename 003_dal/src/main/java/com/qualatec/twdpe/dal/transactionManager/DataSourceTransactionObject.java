/*
 * State for a connection-based transaction: the connection holder plus what must be put back on
 * the connection when the transaction ends, namely the isolation level it had before and whether
 * auto-commit must be restored. It has no logic; the manager that fills it must also read it to
 * restore the connection.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;

/**
 * DataSourceTransactionManager 的事务对象：连接持有者及需在事务结束时恢复的连接设置
 */
public class DataSourceTransactionObject {

	private ConnectionHolder connectionHolder;
	private Integer previousIsolationLevel;
	private boolean mustRestoreAutoCommit;

	public DataSourceTransactionObject() {
	}

	public DataSourceTransactionObject(ConnectionHolder connectionHolder) {
		this.connectionHolder = connectionHolder;
	}

	public ConnectionHolder getConnectionHolder() {
		return connectionHolder;
	}

	public void setConnectionHolder(ConnectionHolder connectionHolder) {
		this.connectionHolder = connectionHolder;
	}

	public Integer getPreviousIsolationLevel() {
		return previousIsolationLevel;
	}

	public void setPreviousIsolationLevel(Integer previousIsolationLevel) {
		this.previousIsolationLevel = previousIsolationLevel;
	}

	public boolean getMustRestoreAutoCommit() {
		return mustRestoreAutoCommit;
	}

	public void setMustRestoreAutoCommit(boolean mustRestoreAutoCommit) {
		this.mustRestoreAutoCommit = mustRestoreAutoCommit;
	}
}
