package com.qualatec.twdpe.dal.transactionManager;

/**
 * 当前线程的事务资源绑定（bindResource/getResource/hasResource/unbindResource），
 * 即 Spring 的 TransactionSynchronizationManager
 */
public abstract class TransactionSynchronizationManager extends
		org.springframework.transaction.support.TransactionSynchronizationManager {
}
