/*
 * Pairs a JDBC Connection with an IDialect; both are set once in the constructor and are only read
 * afterwards.
 */
package com.qualatec.twdpe.dal.connectManager;

import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;

import java.sql.Connection;

public class ConnectionHolder extends ResourceHolderSupport {
	private final Connection _connection ;
	private IDialect _dialect ;


	public ConnectionHolder(Connection connection, IDialect dialect) {
		this._connection = connection;
		this._dialect = dialect ;
	}

	public Connection getConnection() {
		return _connection;
	}
	
	public IDialect getDialect() {
		return _dialect ;
	}

}
