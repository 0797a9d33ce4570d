/*
 * Runs one transaction across several named data sources, tied to the calling thread.
 * addDataSource registers a DataSourceTransactionManager for each name, begin stores this object
 * through TmManager, and getConnection opens a transaction status for a name the first time it is
 * used. commit or rollback then walks every registered manager. The two maps and the needRollback
 * flag are shared state; close empties them and removes the thread's entry whether finishing
 * succeeded or failed, so data sources must be added again before the object is reused.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.DataSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 多数据源事务管理器，执行多数据源事务的开始、回滚、等
 */
public class MultiDataSoureTransactionManager implements
        IMultiDataSoureTransactionManager {

    private static final Logger logger = LoggerFactory
            .getLogger(MultiDataSoureTransactionManager.class);

    /*
     * 数据源事务管理器
     */
    private final Map<String, PlatformTransactionManager> transactionMap = new HashMap<String, PlatformTransactionManager>();

    /**
     * Holds a status only for names whose connection was requested; names without one are skipped
     * by commit and rollback.
     */
    private final Map<String, DefaultTransactionStatus> transactionStatus = new HashMap<String, DefaultTransactionStatus>();

    // 事务需要回滚？
    private boolean needRollback = false;

    public boolean isNeedRollback() {
        return needRollback;
    }

    public void setNeedRollback(boolean needRollback) {
        this.needRollback = needRollback;
    }

    /**
     * 获取当前线程事务看管器
     */
    public static IMultiDataSoureTransactionManager getTransactionManager() {
        return TmManager.getTransactionManager();
    }

    public void setTransactionStatus(String dataSource,
                                     DefaultTransactionStatus status) {
        transactionStatus.put(dataSource, status);
    }

    public DefaultTransactionStatus getTransactionStatus(String dataSource) {
        return transactionStatus.get(dataSource);
    }

    public Map<String, PlatformTransactionManager> getMultiDataSoureMap() {
        return transactionMap;
    }

    /**
     * A repeated name is ignored, so its existing manager and status are kept; an unknown name
     * throws DalException before anything is stored.
     */
    public void addDataSource(String dataSource) {
        if (transactionMap.containsKey(dataSource)) {
            return;
        }
        PlatformTransactionManager transaction = new DataSourceTransactionManager();
        DataSource ds = (DataSource) TwdpeDataSourceManager.getInstance().get(
                dataSource);

        if (ds == null) {
            throw new DalException("没找到" + dataSource + "对应的数据源！");
        }

        ((DataSourceTransactionManager) transaction).setIDataSource(ds);
        transactionMap.put(dataSource, transaction);
    }

    public void begin() throws DalException {
        // Makes this object the calling thread's current transaction manager; getConnection still
        // needs addDataSource for each name it is given.
        synchronized (Thread.currentThread()) {
            // 保存当前线程事务看管器
            TmManager.save(this);
        }
    }

    public void commit() throws DalException {
        try {
            // A flag set through setNeedRollback turns commit into a rollback of every source;
            // rollback closes in its own finally, and this finally closes again.
            if (isNeedRollback()) {
                // 不执行commit ，执行rollback
                this.rollback();
                return;
            }

            // First pass: if any status is already rollback-only, every status is marked
            // rollback-only before committing, so all sources end the same way. For example, with
            // sources A and B where B is rollback-only, A's status is also marked before its
            // commit is called.
            boolean Rollback = false;
            for (Entry<String, PlatformTransactionManager> entry : transactionMap
                    .entrySet()) {
                TransactionStatus status = getTransactionStatus(entry.getKey());
                if (status != null && status.isRollbackOnly()) {
                    Rollback = true;
                    break;
                }
            }

            DalException error = null;

            for (Entry<String, PlatformTransactionManager> entry : transactionMap
                    .entrySet()) {
                try {
                    TransactionStatus status = getTransactionStatus(entry
                            .getKey());
                    // 未取过连接的数据源没有事务，无需提交
                    if (status == null) {
                        continue;
                    }
                    if (Rollback) {
                        status.setRollbackOnly();
                    }
                    entry.getValue().commit(status);
                } catch (Throwable e) {
                    // The failure is logged and the loop goes on so the remaining sources are
                    // still finished. Only the first error is thrown, and Rollback is set so later
                    // sources are marked rollback-only.
                    logger.error("执行提交出错，错误信息：", e);
                    if (error == null) {
                        error = new DalException("执行提交出错！", e);
                    }
                    Rollback = true;
                }
            }
            if (error != null) {
                throw error;
            }

        } finally {
            this.close();
        }
    }

    /* 回滚 */
    public void rollback() {
        try {
            DalException error = null;
            for (Entry<String, PlatformTransactionManager> entry : transactionMap
                    .entrySet()) {
                try {
                    TransactionStatus status = getTransactionStatus(entry
                            .getKey());
                    // Sources that never opened a connection have no status and are not rolled
                    // back.
                    if (status != null) {
                        status.setRollbackOnly();
                        entry.getValue().rollback(status);
                    }

                } catch (Throwable e) {
                    logger.error("执行回滚出错，错误信息："
                            + Thread.currentThread().getName(), e);
                    // Only the first failure is kept; the loop still tries every other source.
                    if (error == null) {
                        error = new DalException("执行回滚出错！", e);
                    }
                }
            }
            if (error != null) {
                throw error;
            }

        } finally {
            this.close();
        }
    }

    private void close() throws DalException {
        synchronized (Thread.currentThread()) {
            transactionStatus.clear();
            transactionMap.clear();
            TmManager.remove();
        }
    }

    @Override
    public ConnectionHolder getConnection(String dataSource) {
        PlatformTransactionManager tm = getMultiDataSoureMap().get(dataSource);
        // 获得status
        DefaultTransactionStatus status = getTransactionStatus(dataSource);

        // On the first request for a name, a transaction is opened with a definition built from 0
        // and its status is cached, so later calls for that name return the same holder. If
        // addDataSource was not called for the name, tm is null and this throws
        // NullPointerException.
        if (status == null) {
            // 为了生成ConnectionHolder
            status = (DefaultTransactionStatus) tm
                    .getTransaction(new DefaultTransactionDefinition(0));
            setTransactionStatus(dataSource, status);
        }

        DataSourceTransactionObject dstobj = (DataSourceTransactionObject) status
                .getTransaction();
        return dstobj.getConnectionHolder();
    }

    @Override
    public boolean isJTA() {
        // Always false: each source is committed or rolled back through its own manager, one after
        // another.
        return false;
    }
}
