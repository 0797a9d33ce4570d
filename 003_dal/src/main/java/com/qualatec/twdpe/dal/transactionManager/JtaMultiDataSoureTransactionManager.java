/*
 * Coordinates one JTA transaction across several named data sources for the current caller. Data
 * sources are registered by name, begin registers this manager with TmManager and opens a JTA
 * transaction with propagation "required", and getConnection lazily opens and caches one
 * connection per registered source. commit, or rollback when setNeedRollback(true) was called,
 * ends the transaction through JtaTransactionManager. Both always close the cached connections,
 * clear both maps and remove the TmManager registration. Sources must therefore be added again
 * before they can be used once the transaction ends.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.DataSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * ClassName: JtaMultiDataSoureTransactionManager.java <br>
 */

public class JtaMultiDataSoureTransactionManager implements
		IMultiDataSoureTransactionManager {
	private final static Logger logger = LoggerFactory.getLogger(JtaMultiDataSoureTransactionManager.class);
	/**
	 * transactionMap holds the registered sources by name; transactionStatus holds the connection
	 * already opened for each name, a subset of those keys.
	 */
	private final Map<String, DataSource> transactionMap = new HashMap<String, DataSource>();
	private final Map<String, ConnectionHolder> transactionStatus = new HashMap<String, ConnectionHolder>();
	private JtaTransactionManager tm = null;
	/**
	 * Set by begin and consumed by commit and rollback; the begin flag stops either from running
	 * before it exists.
	 */
	private DefaultTransactionStatus defaultstatus = null;
    protected boolean begin = false;
    protected boolean commit = false;
    protected boolean rollback = false;
    private boolean needRollback = false;
	

	public JtaMultiDataSoureTransactionManager(String userTransactionName) {
		tm = new JtaTransactionManager(userTransactionName);
	}

	public void addDataSource(String dataSource) {
		// Re-adding a name keeps the first lookup, so duplicate registrations are harmless.
		if (transactionMap.containsKey(dataSource))
			return;
		DataSource ds = (DataSource) TwdpeDataSourceManager.getInstance().get(dataSource);
		transactionMap.put(dataSource, ds);
	}

	public void begin() throws DalException {
		if (begin)
			return;
		synchronized (Thread.currentThread()) {
			TmManager.save(this);
			begin = true;
		}
		// propagation behaviour 0: required
		TransactionDefinition definition = new DefaultTransactionDefinition(0);
		defaultstatus = (DefaultTransactionStatus)tm.getTransaction(definition);
	}
	
	public boolean isNeedRollback() {
		return needRollback;
	}

	public void commit() throws DalException {
		if (!begin)
			throw new DalException("Transaction not successfully started");
		try{
			// Deferring to rollback here lets a caller veto the commit without throwing; rollback
			// already releases everything, so the finally block then runs over emptied maps.
			if(isNeedRollback()){
				rollback();
				return;
			}
			// commit
			try {
				tm.commit(defaultstatus);
			} catch (Throwable e) {
				logger.error("执行提交出错，错误信息：", e);
				throw new DalException("执行提交出错", e);
			}
		}finally{
			// Runs even when the commit throws, so connections are closed and the TmManager
			// registration is dropped on every path.
			closeConnection();
            close();
		}
	}
	
	private void closeConnection() {
		Iterator<Entry<String,ConnectionHolder>> iter = transactionStatus.entrySet().iterator();
		while(iter.hasNext()){
			Connection conn = null;
			Map.Entry<String, ConnectionHolder> entry = (Map.Entry<String, ConnectionHolder>) iter.next();
			try {
				conn = entry.getValue().getConnection();
				// Errors are logged per connection and the loop continues, so one failing close
				// does not leave the others open.
				if(conn != null)
					conn.close();
			} catch (Throwable e) {
				logger.error("关闭连接出错，错误信息：", e);
			}
		}
	}

	public void rollback() throws DalException {
		if (!begin)
			throw new DalException("Transaction not successfully started");
		try{
			// Marking rollback-only before rolling back keeps the transaction doomed even if the
			// rollback call itself fails.
			defaultstatus.setRollbackOnly();
			// rollback
			try {
				tm.rollback(defaultstatus);
			} catch (Throwable e) {
				// Rollback failures are only logged, so rollback returns normally and the caller's
				// original error is not replaced.
				logger.error("执行提交出错，错误信息：", e);
			}
		}finally{
			closeConnection();
            close();
		}
	}
	
	public void setNeedRollback(boolean needRollback) {
		this.needRollback = needRollback;
	}

	private void close() throws DalException {
		synchronized (Thread.currentThread()) {
			transactionStatus.clear();
			transactionMap.clear();
			TmManager.remove();
		}
	}

	public ConnectionHolder getConnection(String dataSource) {
		// 如果存有连接，则直接返回
		if (transactionStatus.containsKey(dataSource)) {
			// For example, after addDataSource("a"), two calls with "a" return the same holder,
			// and a call with an unregistered "b" throws.
			return transactionStatus.get(dataSource);
		}

		// 连接没有在事务中注册，则直接抛出异常
		if (!transactionMap.containsKey(dataSource)) {
			throw new DalException("没有绑定数据源：" + dataSource);
		}

		ConnectionHolder holder = null;
		try {
			DataSource ds = transactionMap.get(dataSource);
			holder = new ConnectionHolder(ds.getConnection(), ds.getDialect());
		} catch (Exception e) {
			throw new DalException("获取数据源出错：" + dataSource, e);
		}
		// Caching the holder makes every later call in the transaction reuse this one connection,
		// which closeConnection releases at the end.
		transactionStatus.put(dataSource, holder);
		return holder;
	}

	public boolean isJTA() {
		// Always true, so callers branching on isJTA treat this manager as container-coordinated.
		return true;
	}
}
