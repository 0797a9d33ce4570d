/*
 * Work run inside a transaction; it receives that transaction's status and may return a result.
 */
package com.qualatec.twdpe.dal.transactionManager;

public interface TransactionCallback {
    public Object doInTransaction(TransactionStatus status);
}
