/*
 * Runs a business method through reflection, optionally inside a transaction from the manager that
 * TransactionFactory hands out, with no Spring container involved. A transactional call begins,
 * invokes and commits; any failure rolls back and is rethrown as a DalException.
 */
package com.qualatec.twdpe.dal.transaction;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.transactionManager.IMultiDataSoureTransactionManager;

import java.lang.reflect.Method;

/**
 * ClassName: BusinessExecute.java <br>
 * Description: 非spring环境下的执行
 */
public class BusinessExecute implements IBusinessExecute {
	private final static Logger logger = LoggerFactory.getLogger(BusinessExecute.class);
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.dal.transaction.IBusinessExecute#execute(java.
	 * lang.Object, java.lang.reflect.Method, java.lang.Object[], boolean)
	 */
	public Object execute(Object classobj, final Method methodname,
			final Object[] methodParaValue, boolean needtransaction) {
		Object result = null;

		if (needtransaction) {
			// A new manager is requested on every call, because getTransactionManager builds a
			// fresh instance each time, so no transaction state is shared between invocations of
			// this method.
			IMultiDataSoureTransactionManager dbtransaction = TransactionFactory
					.getInstance().getTransactionManager();
			try {
				dbtransaction.begin();
				logger.debug("----dbtransaction.begin();----");
				result = methodname.invoke(classobj, methodParaValue);
				dbtransaction.commit();
				logger.debug("----dbtransaction.commit();----");
			} catch (Throwable e) {
				// Throwable is caught so that a rollback follows both an error from the target
				// method, which reflection delivers wrapped in an InvocationTargetException, and a
				// failure of commit itself.
				dbtransaction.rollback();
				logger.info("----dbtransaction----rollback----");
				throw new DalException(" dbtransaction  is Failure ", e);
			}
		} else {
			try {
				result = methodname.invoke(classobj, methodParaValue);
			} catch (Throwable e) {
				e.printStackTrace();
				throw new DalException("execute service is Failure", e);
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.dal.transaction.IBusinessExecute#execute(java.
	 * lang.Object, java.lang.reflect.Method, java.lang.Object[])
	 */
	public Object execute(Object classobj, final Method methodname,
			final Object[] methodParaValue) {
		// The short form always runs inside a transaction; a caller that wants none must pass
		// false to the four-argument form.
		return execute(classobj, methodname, methodParaValue, true);
	}

}
