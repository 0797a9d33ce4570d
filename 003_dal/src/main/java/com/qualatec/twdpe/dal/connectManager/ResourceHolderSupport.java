package com.qualatec.twdpe.dal.connectManager;

/**
 * 事务资源持有者的基类（回滚标志、超时），即 Spring 的 ResourceHolderSupport
 */
public abstract class ResourceHolderSupport extends org.springframework.transaction.support.ResourceHolderSupport {
}
