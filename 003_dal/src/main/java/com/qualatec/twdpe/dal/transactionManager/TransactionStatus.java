/*
 * State of one transaction: whether it is new, plus a rollback-only flag.
 */
package com.qualatec.twdpe.dal.transactionManager;

public interface TransactionStatus {
    public boolean isNewTransaction();

    public void setRollbackOnly();

    public boolean isRollbackOnly();
}
