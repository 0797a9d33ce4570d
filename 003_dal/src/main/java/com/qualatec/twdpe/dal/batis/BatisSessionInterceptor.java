/*
 * Handles each call on a session proxy by opening a MyBatis session on a connection and running
 * the method on a BatisSessionWrapper around that session. Without an active transaction manager,
 * the connection comes from TwdpeDataSourceManager, and the session is committed on success,
 * rolled back on failure and closed afterwards. With a transaction manager, the connection comes
 * from it, and none of those three steps happen here.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.transactionManager.TmManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

class BatisSessionInterceptor implements InvocationHandler {

    private static final Logger logger = LoggerFactory
            .getLogger(SessionProvider.class);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

        SqlSessionFactory sessionFactory = BatisSessionHolder.getSingleton()
                .getSessionFactory();

        boolean  noTran = true;

        Connection conn = null;

        // The factory's environment id names the data source for both connection lookups below.
        String datasource = BatisSessionHolder.getSingleton()
                .getSessionFactory().getConfiguration().getEnvironment()
                .getId();

        //从事务管理器获取到内的连接或新建连接
        if (TmManager.getTransactionManager() == null)
        {
            conn = TwdpeDataSourceManager.getInstance().getLanguageConnection(datasource)
                    .getConnection();
        } else {
            noTran = false;

            // Registers the data source with the transaction manager before its connection is
            // requested.
            TmManager.getTransactionManager().addDataSource(datasource);

            conn = TmManager.getTransactionManager()
                    .getConnection(datasource).getConnection();
        }

        SqlSession sqlSession = null;

        BatisSessionWrapper wrapper = null;

        try {

            sqlSession = sessionFactory.openSession(conn);

            wrapper = new BatisSessionWrapper(sqlSession);

        } catch (Throwable t) {

            // No session exists yet to close, so the raw connection is closed before the error is
            // rethrown.
            if(conn != null)
            {
                conn.close();
            }

            logger.error("", t);

            throw t;
        }

        try {

            Object result = method.invoke(wrapper, args);

            if (noTran) {
                sqlSession.commit();
            }

            return result;

        } catch (Throwable t) {

            logger.error("", t);

            if (noTran) {
                sqlSession.rollback();
            }

            // Method.invoke wraps exceptions thrown by the wrapper in InvocationTargetException;
            // unwrapping it rethrows the original exception to the caller.
            throw (t instanceof InvocationTargetException)
                    ? ((InvocationTargetException) t).getTargetException() : t;

        } finally {

            if (noTran) {
                sqlSession.close();
            }
        }
    }
}
