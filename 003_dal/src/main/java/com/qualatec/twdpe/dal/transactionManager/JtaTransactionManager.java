/*
 * Runs the AbstractPlatformTransactionManager template on one UserTransaction found in JNDI at
 * construction. That same object serves as the transaction for every call, so whether a
 * transaction exists or is rollback-only is read from its status, which JTA keeps for the calling
 * thread. Each JTA failure is rethrown as DalException with the cause.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jndi.JndiTemplate;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * JTA事务管理器：在JNDI中按名称查找的 UserTransaction 上开始、提交、回滚
 */
public class JtaTransactionManager extends AbstractPlatformTransactionManager {

	private final UserTransaction userTransaction;

	public JtaTransactionManager(String userTransactionName) {
		try {
			// A failed lookup, or a bound object that is not a UserTransaction, ends construction
			// with DalException.
			userTransaction = (UserTransaction) new JndiTemplate().lookup(userTransactionName);
		} catch (Exception e) {
			throw new DalException("JTA UserTransaction not found: " + userTransactionName, e);
		}
	}

	protected Object doGetTransaction() {
		return userTransaction;
	}

	protected boolean isExistingTransaction(Object transaction) {
		// Any status but no-transaction counts as existing, marked-rollback included, so such a
		// transaction is joined rather than a new one begun.
		return getStatus() != Status.STATUS_NO_TRANSACTION;
	}

	protected void doBegin(Object transaction, TransactionDefinition definition) {
		try {
			// -1 means no timeout was set, so the container default stays; other values are
			// seconds.
			if (definition.getTimeout() != -1) {
				userTransaction.setTransactionTimeout(definition.getTimeout());
			}
			userTransaction.begin();
		} catch (Exception e) {
			throw new DalException("JTA begin failed", e);
		}
	}

	protected boolean isRollbackOnly(Object transaction) {
		return getStatus() == Status.STATUS_MARKED_ROLLBACK;
	}

	protected void doCommit(DefaultTransactionStatus status) {
		try {
			userTransaction.commit();
		} catch (Exception e) {
			throw new DalException("JTA commit failed", e);
		}
	}

	protected void doRollback(DefaultTransactionStatus status) {
		try {
			userTransaction.rollback();
		} catch (Exception e) {
			throw new DalException("JTA rollback failed", e);
		}
	}

	protected void doSetRollbackOnly(DefaultTransactionStatus status) {
		try {
			userTransaction.setRollbackOnly();
		} catch (Exception e) {
			throw new DalException("JTA setRollbackOnly failed", e);
		}
	}

	/**
	 * Nothing to release: the UserTransaction is kept for the manager's lifetime.
	 */
	protected void doCleanupAfterCompletion(Object transaction) {
	}

	private int getStatus() {
		try {
			return userTransaction.getStatus();
		} catch (Exception e) {
			throw new DalException("Could not determine JTA transaction status", e);
		}
	}
}
