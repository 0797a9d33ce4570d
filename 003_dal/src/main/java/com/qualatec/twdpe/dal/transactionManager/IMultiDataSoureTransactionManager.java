package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;

/**
 * ClassName: IMultiDataSoureTransactionManager.java <br>
 * Description: 多数据库事务管理接口.
 */
public interface IMultiDataSoureTransactionManager {

	/**
	 * begin: 事务开始.
	 * 
	 * @throws DalException
	 */
	public void begin() throws DalException;

	/**
	 * commit: 事务提交.
	 * 
	 * @throws DalException
	 */
	public void commit() throws DalException;

	/**
	 * rollback: 事务回滚
	 * 
	 * @throws DalException
	 */
	public void rollback() throws DalException;

	/**
	 * addDataSource: 添加一个数据库.
	 * 
	 * @param dataSource
	 *            指定的数据库
	 */
	public void addDataSource(String dataSource);

	/**
	 * setNeedRollback: 设置是否需要回滚事务.
	 * 
	 * @param needRollback是否需要回滚
	 */
	public void setNeedRollback(boolean needRollback);

	/**
	 * get the connection of the given data source.
	 * 
	 * @return
	 */
	public ConnectionHolder getConnection(String dataSource);

	/**
	 * @return whether this is a JTA transaction manager.
	 */
	public boolean isJTA();

}
