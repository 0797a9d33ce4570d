package com.qualatec.twdpe.dal.transactionManager;

/**
 * 事务定义（传播行为、隔离级别、超时、只读），即 Spring 的 TransactionDefinition
 */
public interface TransactionDefinition extends org.springframework.transaction.TransactionDefinition {
}
