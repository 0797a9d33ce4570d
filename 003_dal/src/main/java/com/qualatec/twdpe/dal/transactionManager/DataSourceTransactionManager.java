/*
 * Implements the JDBC hooks of the abstract platform transaction manager for one IDataSource. The
 * active connection is kept in a ConnectionHolder that TransactionSynchronizationManager binds to
 * the current thread, with the data source as key. doGetTransaction picks up a bound holder, and
 * doBegin opens and configures a connection when there is none and binds it. doCommit and
 * doRollback act on that connection, and doCleanupAfterCompletion unbinds it, restores its
 * settings and closes it if needed. doSuspend and doResume move the holder off the thread and back
 * again.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connect.IDataSource;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.dataSourceManager.DataSourceUtils;
import com.qualatec.twdpe.dal.exception.DalException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * ClassName: DataSourceTransactionManager.java <br>
 */
public class DataSourceTransactionManager extends
		AbstractPlatformTransactionManager {
	private final static Logger logger = LoggerFactory.getLogger(DataSourceTransactionManager.class);
    /**
     * Serves both as the key for thread binding and as the source of new connections; it must be
     * set before any hook runs, which afterPropertiesSet checks but the no-argument constructor
     * does not.
     */
    private  IDataSource iDataSource;
    
    public DataSourceTransactionManager() {
    }
    
    /**
     * Create a new DataSourceTransactionManager instance, given a IDataSource.
     * @param dataSource JDBC IDataSource to manage transactions for
     * @see #setIDataSource
     */
    public DataSourceTransactionManager(IDataSource dataSource) {
        this.iDataSource = dataSource;
        afterPropertiesSet();
    }
    
    public IDataSource getIDataSource()
    {
    	return iDataSource;
    }
    
    public void setIDataSource(IDataSource dataSource) {
        this.iDataSource = dataSource;
    }

    /**
     * The one-argument constructor calls this, so passing null there fails at once; after the
     * no-argument constructor and setIDataSource, the caller has to invoke it.
     */
    public void afterPropertiesSet() {
        if (this.iDataSource == null) {
            throw new IllegalArgumentException("dataSource is required");
        }
    }
    
    protected Object doGetTransaction() {
        // A holder already bound for this data source means a transaction is running on this
        // thread, and the new transaction object reuses its connection.
        if (TransactionSynchronizationManager.hasResource(this.iDataSource)) {
            ConnectionHolder conHolder =
                (ConnectionHolder) TransactionSynchronizationManager.getResource(this.iDataSource);
            return new DataSourceTransactionObject(conHolder);
        } else {
            return new DataSourceTransactionObject();
        }
    }
    
    
    /**
     * Check the connectionHolder resource.
     */
	protected boolean isExistingTransaction(Object transaction) {
		// The transaction argument is ignored; only whether this thread has a holder bound for the
		// data source decides.
		return TransactionSynchronizationManager.hasResource(this.iDataSource);
	}

	protected void doBegin(Object transaction, TransactionDefinition definition) {
		DataSourceTransactionObject txObject = (DataSourceTransactionObject) transaction;
		boolean debugEnabled = logger.isDebugEnabled();
		// A null holder means doGetTransaction found nothing bound, so a connection is opened
		// here; otherwise the bound connection is configured again.
		if (txObject.getConnectionHolder() == null) {
			if (debugEnabled) {
				logger.debug("Opening new connection for JDBC transaction");
			}
			//forcible fetch a new connection
			Connection con = DataSourceUtils.getConnection(this.iDataSource,
					false);
			//store a new connection.
			ConnectionHolder holder = new ConnectionHolder(con, this.iDataSource.getDialect());
			txObject.setConnectionHolder(holder);
		}

		Connection con = txObject.getConnectionHolder().getConnection();
		try {
			// Read-only is only a hint: a driver that rejects it produces a warning, and the
			// transaction still begins.
			if (definition.isReadOnly()) {
				if (debugEnabled) {
					logger.debug("Setting JDBC connection [" + con
							+ "] read-only");
				}
				try {
					con.setReadOnly(true);
				} catch (Exception ex) {
					// May not be supported by JDBC driver... not critical - just
					// log it.
					logger.warn("Could not set JDBC connection read-only", ex);
				}
			}

			// Apply specific isolation level, if any.
			if (definition.getIsolationLevel() != -1) {
				if (debugEnabled) {
					logger
							.debug("Changing isolation level of JDBC connection ["
									+ con
									+ "] to "
									+ definition.getIsolationLevel());
				}
				// The current level is saved before it is changed, so cleanup can set it back; a
				// null saved level means the level was never touched. For example, a connection at
				// TRANSACTION_READ_COMMITTED asked for TRANSACTION_SERIALIZABLE stores
				// READ_COMMITTED, and cleanup restores it.
				txObject.setPreviousIsolationLevel(new Integer(con
						.getTransactionIsolation()));
				con.setTransactionIsolation(definition.getIsolationLevel());
			}

			//close auto-commit,prepare for manual-commit.
			if (con.getAutoCommit()) {
			    // The flag is recorded before switching, so cleanup turns auto-commit back on only
			    // for connections that had it; a connection already in manual mode is returned as
			    // it was.
			    txObject.setMustRestoreAutoCommit(true);
				if (debugEnabled) {
					logger.debug("Switching JDBC connection [" + con
							+ "] to manual commit");
				}
				con.setAutoCommit(false);
			}
			// Apply specific timeout, if any.
			if (definition.getTimeout() != -1) {
				// A timeout of -1 means none; any other value is stored on the holder in seconds.
				txObject.getConnectionHolder().setTimeoutInSeconds(
						definition.getTimeout());
			}

			// Bind the connection holder to the current thread.
			TransactionSynchronizationManager.bindResource(this.iDataSource, txObject
					.getConnectionHolder());
		} catch (SQLException ex) {
			// Any SQLException here is raised before the bind step, so the thread is left without
			// a binding for this data source.
			throw new DalException("Could not configure connection", ex);
		}
	}

    protected Object doSuspend(Object transaction) {
        DataSourceTransactionObject txObject = (DataSourceTransactionObject) transaction;
        // The holder is cleared from the transaction object, and the unbound holder is returned as
        // the suspended resource that doResume later rebinds.
        txObject.setConnectionHolder(null);
        return TransactionSynchronizationManager.unbindResource(this.iDataSource);
    }
    
    protected void doResume(Object transaction, Object suspendedResources) {
        ConnectionHolder conHolder = (ConnectionHolder) suspendedResources;        
        // Only the thread binding is restored; the transaction object passed in is not updated.
        TransactionSynchronizationManager.bindResource(this.iDataSource, conHolder);
    }
    
    protected boolean isRollbackOnly(Object transaction) throws DalException
    {
        DataSourceTransactionObject txObject = (DataSourceTransactionObject) transaction;
        // The flag lives on the holder, which joined transactions share through doGetTransaction,
        // so a rollback-only mark set by one of them is seen by the others.
        return txObject.getConnectionHolder().isRollbackOnly();
    }

    protected void doCommit(DefaultTransactionStatus status) {
        DataSourceTransactionObject txObject =
            (DataSourceTransactionObject) status.getTransaction();
        if (status.isDebug()) {
            logger.debug("Committing JDBC transaction [" +
                    txObject.getConnectionHolder().getConnection() + "]");
        }
        try {
        	Connection conn  = txObject.getConnectionHolder().getConnection();
            // A commit failure is rethrown as DalException; restoring and closing the connection
            // is left to doCleanupAfterCompletion.
            conn.commit();
        } catch (SQLException ex) {
            throw new DalException("Could not commit", ex);
        }
    }


    protected void doRollback(DefaultTransactionStatus status) {
        DataSourceTransactionObject txObject =
            (DataSourceTransactionObject) status.getTransaction();
        if (status.isDebug()) {
            logger.debug("Rolling back JDBC transaction [" +
                    txObject.getConnectionHolder().getConnection() + "]");
        }
        try {
        	Connection conn  = txObject.getConnectionHolder().getConnection();
            conn.rollback();
        } catch (SQLException ex) {
            throw new DalException("Could not rollback", ex);
        }
    }

    protected void doSetRollbackOnly(DefaultTransactionStatus status) {
        DataSourceTransactionObject txObject =
            (DataSourceTransactionObject) status.getTransaction();
        if (status.isDebug()) {
            logger.debug("Setting JDBC transaction [" + txObject.getConnectionHolder().getConnection() +
                    "] rollback-only");
        }
        // This marks the holder rather than the connection, so nothing is sent to the database
        // until the outcome is decided.
        txObject.getConnectionHolder().setRollbackOnly();
    }

    protected void doCleanupAfterCompletion(Object transaction) {
        // Unbinding comes first, so the thread no longer sees this connection even if resetting or
        // closing it fails below.
        DataSourceTransactionObject txObject = (DataSourceTransactionObject) transaction;

        // Remove the connection holder from the thread.
        TransactionSynchronizationManager.unbindResource(this.iDataSource);

        // Reset connection.
        Connection con = txObject.getConnectionHolder().getConnection();
        try {
            if (txObject.getMustRestoreAutoCommit()) {
                con.setAutoCommit(true);
            }
            if (txObject.getPreviousIsolationLevel() != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Resetting isolation level of connection [" + con +
                            "] to " + txObject.getPreviousIsolationLevel());
                }
                con.setTransactionIsolation(txObject.getPreviousIsolationLevel().intValue());
            }
            // Read-only is reset from the connection's current state rather than from the
            // definition, which also clears a flag set outside this transaction.
            if (con.isReadOnly()) {
               if (logger.isDebugEnabled()) {
                    logger.debug("Resetting read-only flag of connection [" + con + "]");
                }
                con.setReadOnly(false);
            }
        } catch (Exception ex) {
            // Reset failures are only logged, so the close below is still attempted.
            logger.info("Could not reset JDBC connection", ex);
        }

        try {
            // DataSourceUtils decides whether the connection is actually closed; a DalException
            // from closing is logged and not rethrown.
            DataSourceUtils.closeConnectionIfNecessary(con, this.iDataSource);
        } catch (DalException ex) {
            logger.error("Could not close connection after transaction", ex);
        }
    }
}
