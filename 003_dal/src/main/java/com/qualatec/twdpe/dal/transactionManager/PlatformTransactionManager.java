/*
 * Contract for beginning a transaction from a definition and finishing it by passing its status to
 * commit or rollback.
 */
package com.qualatec.twdpe.dal.transactionManager;

import com.qualatec.twdpe.dal.exception.DalException;

public interface PlatformTransactionManager {

    TransactionStatus getTransaction(TransactionDefinition td) throws DalException;

    void commit(TransactionStatus status) throws DalException;

    void rollback(TransactionStatus status) throws DalException;
}
