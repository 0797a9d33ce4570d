/*
 * Contract for a connection that holds a command text, runs it as a non-query or scalar command,
 * manages one transaction, and reports its open or closed state.
 */
package com.qualatec.twdpe.dal.connect;

import java.util.Map;

public interface IDataConnection {
	DataConnectionState getState();

	String getCommandText();

	void setCommandText(String commandText);

	/**
	 * 
	 * @param sqlId
	 *            jpa动态sqlId
	 * @param entity
	 *            实体对象
	 * @param paramMap
	 *            自定义params
	 */
	void setCommandText(String sqlId, Object entity, Map paramMap);

	void beginTransaction();

	void commitTransaction();

	void rollbackTransaction();

	boolean hasTransaction();

	int executeNonQuery();

	Object executeScalar();

	void close();
}
