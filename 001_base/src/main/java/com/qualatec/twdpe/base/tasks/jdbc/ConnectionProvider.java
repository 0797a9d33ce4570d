/*
 * Hands Quartz a JDBC connection by asking the transaction manager for its connection registered
 * under "main" on every call, while shutdown and init do nothing.
 */
package com.qualatec.twdpe.base.tasks.jdbc;

import com.qualatec.twdpe.dal.transactionManager.TmManager;

import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionProvider implements org.quartz.utils.ConnectionProvider {

    private void init(){
    }

    @Override
    public Connection getConnection() throws SQLException {
        return TmManager.getTransactionManager().getConnection("main").getConnection();
    }

    @Override
    public void shutdown() throws SQLException {
    }

}
