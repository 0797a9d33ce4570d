/*
 * Contract for a transaction handle: begin, commit and rollback drive it, and the three queries
 * report whether it is running, committed or rolled back.
 */
package com.qualatec.twdpe.dal.transaction;

import com.qualatec.twdpe.dal.exception.DalException;

/**
 * ClassName: Transaction.java    <br>
 * Description: 事务接口定义
 */
public interface Transaction
{

	public abstract void begin() throws DalException;

	public abstract void commit() throws DalException;

	public abstract void rollback() throws DalException;

	public boolean wasRolledBack() throws DalException;

	public boolean wasCommitted() throws DalException;

	public boolean isActive() throws DalException;
}
