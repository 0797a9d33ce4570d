/*
 * Wraps a JTA UserTransaction found by a JNDI lookup and drives it through begin, commit and
 * rollback, tracking its own progress in boolean flags. begin either starts a new global
 * transaction, when none is associated, or joins the one already running. commit and rollback only
 * finish a transaction this object began; on a joined one, rollback can only mark it
 * rollback-only. The status queries read the UserTransaction status and turn STATUS_UNKNOWN into a
 * DalException. begin must be called first, because commit or rollback before it throws.
 */
package com.qualatec.twdpe.dal.transaction;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.exception.DalException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * ClassName: JTATransaction.java    <br>
 * Description: Commit and rollback events triggered by a UserTransaction 
 *              implementation.
 */
public class JTATransaction implements Transaction {

	private UserTransaction utx;
	private static final Logger logger = LoggerFactory.getLogger(JTATransaction.class);
    /**
     * newTransaction records whether begin started the UserTransaction itself; begin, commitFailed
     * and commitSucceeded gate the later calls and isActive.
     */
    private boolean newTransaction, begin, commitFailed, commitSucceeded, callback;

    /**
     * Looks up the UserTransaction from the naming service.
     */
    public JTATransaction() {
        try {
			Context ctx = new InitialContext();			
			// With lookUpMode fixed to "ENC", isJNDIMode returns false, so this constructor
			// resolves the container-scoped name java:comp/UserTransaction.
			if (isJNDIMode()) {
				utx = (UserTransaction) ctx.lookup("UserTransaction");
			} else {
				utx = (UserTransaction)ctx.lookup("java:comp/UserTransaction");
			}
		} catch (Exception e) {
            // Any lookup failure, including a ClassCastException from an object that is not a
            // UserTransaction, surfaces as DalException.
            throw new DalException("A naming service lookup returned null", e);
		}

        if (utx == null) throw new DalException("A naming service lookup returned null");
    }

    public JTATransaction(String jndiname) {
        try {
			Context ctx = new InitialContext();			
			utx = (UserTransaction) ctx.lookup(jndiname);
		} catch (Exception e) {
            throw new DalException("A naming service lookup returned null", e);
		}
        if (utx == null) throw new DalException("A naming service lookup returned null");
    }

    public void begin() {
        // A second begin on the same object is a no-op, so nested callers can share one instance.
        if (begin) return;
        if (commitFailed) throw new DalException("cannot re-start transaction after failed commit");
            logger.debug("begin");
        try {
            //UserTransaction has not been started yet so it can't have commit
            //called on it so use status to query.
            newTransaction = utx.getStatus() == Status.STATUS_NO_TRANSACTION;

            if (newTransaction) {
                utx.begin();
                logger.debug("Began a new JTA transaction");
            }

        } catch (Exception e) {
            throw new DalException("begin failed with SQL exception: ", e);
        }
        // begin is set only after the status check and utx.begin succeed, so a failed begin leaves
        // commit and rollback refusing to run.
        begin = true;
        commitSucceeded = false;
    }

    public void commit() {
        if (!begin) throw new DalException("Transaction not successfully started");
        logger.debug("commit");
        try {
            // A joined transaction is left for its creator to commit, so commitSucceeded stays
            // false here and isActive keeps querying the status.
            if (newTransaction) {
                utx.commit();
                commitSucceeded = true;
                logger.debug("Committed JTA UserTransaction");
            }
        } catch (Exception e) {
            // Recording the failure makes a later rollback skip utx.rollback, because the
            // container has already ended the transaction.
            commitFailed = true;
            logger.error("JTA commit failed", e);
            throw new DalException("JTA commit failed: ", e);
        }
    }

    public void rollback() {
        if (!begin && !commitFailed) throw new DalException("Transaction not successfully started");
        logger.debug("rollback");
        try {
            if (newTransaction) {
                //don't rollback transaction if commit failed
                if (!commitFailed) {
                    utx.rollback();
                    logger.debug("Rolled back JTA UserTransaction");
                }
            }else {
                //we didn't start it, so we can't actually roll it back,
                //we must just set it to rollback only:
                utx.setRollbackOnly();
                logger.debug("set JTA UserTransaction to rollback only");
            }
        } catch (Exception e) {
            logger.error("JTA rollback failed", e);
            throw new DalException("JTA rollback failed", e);
        }
    }

    public boolean isActive() {
        //if never started yet, or the commit has finished (failed or succeeded), return false
        if ( !begin || commitFailed || commitSucceeded) return false;
        int status;
        try {
            status = utx.getStatus();
        } catch (SystemException se) {
            logger.error("Could not determine transaction status", se);
            throw new DalException("Could not determine transaction status: ", se);
        }

        // An undeterminable status is reported as an error rather than guessed as inactive.
        if (status==Status.STATUS_UNKNOWN) throw new DalException("Could not determine transaction status");
        return status==Status.STATUS_ACTIVE;
    }

    /**
     * determine if this transaction has been committed
     */
    public boolean wasCommitted() {
        int status;
        try {
            status = utx.getStatus();
        } catch (SystemException se) {
            logger.error("Could not determine transaction status", se);
            throw new DalException("Could not determine transaction status: ", se);
        }
        if (status==Status.STATUS_UNKNOWN) throw new DalException("Could not determine transaction status");
        return status==Status.STATUS_COMMITTED;
    }

    /**
     * determine if this transaction has been rolled back
     */
    public boolean wasRolledBack() {
        int status;
        try {
            status = utx.getStatus();
        } catch (SystemException se) {
            logger.error("Could not determine transaction status", se);
            throw new DalException("Could not determine transaction status", se);
        }

        if (status==Status.STATUS_UNKNOWN) throw new DalException("Could not determine transaction status");
        // Marked-rollback, rolling-back and rolled-back all count, so a transaction that is only
        // doomed already reports true.
        return isRollback(status);
    }

    

    /**
     * Set the transaction timeout in seconds
     */
    public void setTimeout(int seconds) {
        try {
            // Under JTA the timeout applies to transactions started by later begin calls on this
            // thread, and zero restores the manager default.
            utx.setTransactionTimeout(seconds);
        } catch (SystemException se) {
            throw new DalException("could not set transaction timeout", se);
        }
    }

    /**
     * Get the Java Transaction API UserTransaction instance
     */
    protected UserTransaction getUserTransaction() {
        return utx;
    }

    private boolean isRollback(int status) {
        if ( status==Status.STATUS_MARKED_ROLLBACK
             ||status==Status.STATUS_ROLLEDBACK
             ||status==Status.STATUS_ROLLING_BACK ) {
            return true;
        }
        else {
            return false;
        }
    }
    
    private boolean isJNDIMode()
    {
    	String lookUpMode = "ENC";
    	if ("ENC".equals(lookUpMode))
    	{
    		return false;
    	}
    	else
    	{
    		return true;
    	}
    }




}
