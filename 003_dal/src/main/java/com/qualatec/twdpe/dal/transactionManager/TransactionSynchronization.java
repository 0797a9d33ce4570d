/*
 * Hooks called around a transaction's suspend, resume, commit and completion.
 */
package com.qualatec.twdpe.dal.transactionManager;

public interface TransactionSynchronization {

    /**
     * Status codes for afterCompletion, telling the hook how the transaction ended.
     */
    public static final int STATUS_COMMITTED = 0;
    public static final int STATUS_ROLLED_BACK = 1;
    public static final int STATUS_UNKNOWN = 2;

    void suspend();

    void resume();

    void beforeCommit(boolean readOnly);

    void beforeCompletion();

    void afterCompletion(int status);
}
