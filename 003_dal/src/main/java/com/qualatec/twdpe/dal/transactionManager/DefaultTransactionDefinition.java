/*
 * Spring's DefaultTransactionDefinition, also typed as this package's TransactionDefinition; it
 * adds only a constructor taking a Spring propagation constant.
 */
package com.qualatec.twdpe.dal.transactionManager;

/**
 * 缺省的事务定义，即 Spring 的 DefaultTransactionDefinition
 */
public class DefaultTransactionDefinition extends
		org.springframework.transaction.support.DefaultTransactionDefinition implements TransactionDefinition {

	private static final long serialVersionUID = 1L;

	public DefaultTransactionDefinition(int propagationBehavior) {
		super(propagationBehavior);
	}
}
