/*
 * Runs a business method through reflection under Spring's JDBC transaction manager, which it
 * looks up by the name defaultTransactionManager from the component manager on each transactional
 * call. The transaction is defined in code with REQUIRED propagation, so a call made while a
 * Spring transaction is already active on the thread joins it instead of opening a new one. Commit
 * follows a successful invoke, and any Throwable leads to a rollback and is rethrown wrapped in a
 * DalException.
 */
package com.qualatec.twdpe.dal.transaction;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.exception.DalException;

import java.lang.reflect.Method;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * ClassName: BusinessExecuteProxy.java <br>
 * Description: spring环境下的执行， 不支持spring配置自定义事务边界
 */
public class BusinessExecuteProxy implements IBusinessExecute {
	private final static Logger logger = LoggerFactory.getLogger(BusinessExecute.class);
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.dal.transaction.IBusinessExecute#execute(java.
	 * lang.Object, java.lang.reflect.Method, java.lang.Object[])
	 */
	public Object execute(Object classobj, final Method methodname,
			final Object[] methodParaValue) {

		// The short form always requests a transaction.
		return execute(classobj, methodname, methodParaValue, true);
	}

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

			DataSourceTransactionManager tran = (DataSourceTransactionManager) ContextManager
					.getComponentManager().getComponent(
							"defaultTransactionManager");
			DefaultTransactionDefinition def = new DefaultTransactionDefinition();
			// REQUIRED joins a transaction already bound to the thread or else starts one; every
			// other setting of the definition keeps its default.
			def
					.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
			// The transaction is started outside the try, so a failure to obtain it propagates as
			// Spring's own exception and no rollback is attempted.
			TransactionStatus status = tran.getTransaction(def);

			try {
				result = methodname.invoke(classobj, methodParaValue);
				tran.commit(status);
				logger.debug("----Business execute transaction commit----");
			} catch (Throwable e) {
				logger.debug("----Business execute transaction rollback----");
				tran.rollback(status);
				throw new DalException(e);
			}
		} else {
			try {
				// Without a transaction the target method's changes are not grouped, and a failure
				// is only wrapped and rethrown.
				result = methodname.invoke(classobj, methodParaValue);
			} catch (Throwable e) {
				logger
						.debug("----Business execute with no transaction ----");
				throw new DalException(e);
			}
		}

		return result;
	}

}
