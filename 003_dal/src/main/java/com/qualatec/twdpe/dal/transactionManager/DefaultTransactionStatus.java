/*
 * Spring's DefaultTransactionStatus typed as this package's TransactionStatus, always created with
 * synchronization off and no suspended resources.
 */
package com.qualatec.twdpe.dal.transactionManager;

/**
 * 事务状态：事务对象、是否新事务、回滚标志，即 Spring 的 DefaultTransactionStatus
 */
public class DefaultTransactionStatus extends
		org.springframework.transaction.support.DefaultTransactionStatus implements TransactionStatus {

	public DefaultTransactionStatus(Object transaction, boolean newTransaction, boolean readOnly, boolean debug) {
		super(transaction, newTransaction, false, readOnly, debug, null);
	}
}
