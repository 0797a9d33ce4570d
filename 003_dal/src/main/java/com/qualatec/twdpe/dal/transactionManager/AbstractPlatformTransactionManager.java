/*
 * Template for transactions: getTransaction joins a transaction the subclass reports as existing
 * or begins a new one, and commit and rollback touch the resource only when the status marks it
 * new. A joined participant cannot end the outer transaction; its rollback only marks that
 * transaction rollback-only, which later turns the outer commit into a rollback.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.exception.DalException;

/**
 * 事务管理器模板：开始（已有事务时参与其中）、提交、回滚，具体动作由子类实现
 */
public abstract class AbstractPlatformTransactionManager implements PlatformTransactionManager {

	private final static Logger logger = LoggerFactory.getLogger(AbstractPlatformTransactionManager.class);

	public TransactionStatus getTransaction(TransactionDefinition definition) throws DalException {
		Object transaction = doGetTransaction();
		boolean debug = logger.isDebugEnabled();
		// Propagation in the definition is not read: any existing transaction is joined.
		if (isExistingTransaction(transaction)) {
			// 参与已有事务
			return new DefaultTransactionStatus(transaction, false, definition.isReadOnly(), debug);
		}
		doBegin(transaction, definition);
		return new DefaultTransactionStatus(transaction, true, definition.isReadOnly(), debug);
	}

	public void commit(TransactionStatus status) throws DalException {
		DefaultTransactionStatus defStatus = (DefaultTransactionStatus) status;
		// Either flag turns commit into rollback: the one set on this status, or the one the
		// subclass reads from the shared transaction, e.g. after an inner participant rolled back.
		if (defStatus.isLocalRollbackOnly() || isRollbackOnly(defStatus.getTransaction())) {
			rollback(status);
			return;
		}
		try {
			// A participant's commit leaves the resource alone; only the new, outermost
			// transaction commits.
			if (defStatus.isNewTransaction()) {
				doCommit(defStatus);
			}
		} finally {
			// Cleanup runs even when doCommit throws, and only for new transactions.
			cleanupAfterCompletion(defStatus);
		}
	}

	public void rollback(TransactionStatus status) throws DalException {
		DefaultTransactionStatus defStatus = (DefaultTransactionStatus) status;
		try {
			if (defStatus.isNewTransaction()) {
				doRollback(defStatus);
			} else {
				doSetRollbackOnly(defStatus);
			}
		} finally {
			cleanupAfterCompletion(defStatus);
		}
	}

	private void cleanupAfterCompletion(DefaultTransactionStatus status) {
		if (status.isNewTransaction()) {
			doCleanupAfterCompletion(status.getTransaction());
		}
	}

	protected abstract Object doGetTransaction();

	protected abstract boolean isExistingTransaction(Object transaction);

	protected abstract void doBegin(Object transaction, TransactionDefinition definition);

	protected abstract boolean isRollbackOnly(Object transaction);

	protected abstract void doCommit(DefaultTransactionStatus status);

	protected abstract void doRollback(DefaultTransactionStatus status);

	protected abstract void doSetRollbackOnly(DefaultTransactionStatus status);

	protected abstract void doCleanupAfterCompletion(Object transaction);
}
