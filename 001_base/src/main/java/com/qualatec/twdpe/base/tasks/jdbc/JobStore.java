/*
 * Lets Quartz run its non-managed transactions over a MyBatis SqlSession tied to the calling
 * thread. getNonManagedTXConnection opens a session, or reuses the one already open on this
 * thread, and keeps the session and its factory in a thread-local map. commitConnection and
 * rollbackConnection read that map and only defer to Quartz's own commit or rollback when the
 * session is not part of a Spring-managed transaction. closeConnection closes the session and
 * clears the map. Commit, rollback and close therefore rely on getNonManagedTXConnection having
 * run earlier on the same thread.
 */
package com.qualatec.twdpe.base.tasks.jdbc;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionTemplateFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionUtils;
import org.quartz.JobPersistenceException;
import org.quartz.impl.jdbcjobstore.JobStoreTX;

public class JobStore extends JobStoreTX {

    public static final String SESSION_FACTORY = "sessionFactory";

    public static final String SQLSESSION = "sqlSession";

    private static final Logger logger = LoggerFactory.getLogger(JobStore.class);

    /**
     * Per-thread map holding the factory under SESSION_FACTORY and the session under SQLSESSION;
     * it exists from the first getNonManagedTXConnection on a thread until closeConnection removes
     * it.
     */
    private static ThreadLocal<Map<Object,Object>> resources = new ThreadLocal<Map<Object,Object>>();

    // Quartz 与 JVM 同生命周期: 沿用首次取得的 SessionFactory, 上下文关闭后 Quartz 线程不会经 ContextManager 再启动上下文
    private SqlSessionFactory sessionFactory;

    public JobStore(){
        logger.debug("JobStore default construct method...");
    }

    @Override
    protected Connection getNonManagedTXConnection() throws JobPersistenceException {
        Map<Object,Object> maps = resources.get();
        SqlSession sqlSession = null;
        // No map yet means no open session on this thread, so a new one is opened; otherwise the
        // stored session is reused and repeated calls hand back that same session's connection.
        if(maps == null){
            maps = new HashMap<Object,Object>();
            // The factory is looked up once per JobStore instance and kept in the field, so later
            // threads reuse it.
            if(sessionFactory == null){
                sessionFactory = SessionTemplateFactory.getDefaultSessionFactory();
            }
            sqlSession = SqlSessionUtils.getSqlSession(sessionFactory);
            maps.put(SESSION_FACTORY, sessionFactory);
            maps.put(SQLSESSION, sqlSession);
            resources.set(maps);
        }else{
            sqlSession = (SqlSession)maps.get(SQLSESSION);
        }
        Connection connection = sqlSession.getConnection();
        try {
            // Auto-commit is turned off so that statements only take effect when commitConnection
            // or rollbackConnection decides.
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return connection;
    }

    @Override
    protected void closeConnection(Connection conn) {
        Map<Object,Object> maps = resources.get();
        SqlSessionFactory sessionFactory = (SqlSessionFactory)maps.get(SESSION_FACTORY);
        SqlSession session = (SqlSession)maps.get(SQLSESSION);
        SqlSessionUtils.closeSqlSession(session, sessionFactory);
        // Removing the map makes the next getNonManagedTXConnection on this thread open a fresh
        // session instead of reusing the closed one.
        resources.remove();
    }

    @Override
    protected void rollbackConnection(Connection conn) {
        Map<Object,Object> maps = resources.get();
        SqlSessionFactory sessionFactory = (SqlSessionFactory)maps.get(SESSION_FACTORY);
        SqlSession session = (SqlSession)maps.get(SQLSESSION);
        // When the session belongs to a Spring-managed transaction, that outer transaction owns
        // the rollback; only a standalone session is rolled back here through Quartz.
        if(!SqlSessionUtils.isSqlSessionTransactional(session, sessionFactory)){
            super.rollbackConnection(conn);
        }
    }

    @Override
    protected void commitConnection(Connection conn) throws JobPersistenceException {
        Map<Object,Object> maps = resources.get();
        SqlSessionFactory sessionFactory = (SqlSessionFactory)maps.get(SESSION_FACTORY);
        SqlSession session = (SqlSession)maps.get(SQLSESSION);
        // As with rollback, commit is left to an enclosing Spring transaction and only runs here
        // for a standalone session.
        if(!SqlSessionUtils.isSqlSessionTransactional(session, sessionFactory)){
            super.commitConnection(conn);
        }
    }

}
