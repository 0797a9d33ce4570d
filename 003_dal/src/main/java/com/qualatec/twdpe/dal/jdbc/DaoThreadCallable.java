/*
 * Looks up a method by key in DaoManagerSingle's method map and invokes it reflectively on the
 * singleton with the stored arguments, wrapping any failure in DalException.
 */
package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.dal.exception.DalException;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 按方法键反射调用DaoManagerSingle的方法，结束后释放计数器
 */

public class DaoThreadCallable implements Callable {

	private final CountDownLatch doneSignal;
	private final Object[] args;
	private final String key;

	public DaoThreadCallable(CountDownLatch doneSignal, Object[] args, String key) {
		this.doneSignal = doneSignal;
		this.args = args;
		this.key = key;
	}

	public Object call() throws Exception {
		Method method = DaoManagerSingle.getMethodMap().get(key);
		try {
			if (method == null) {
				throw new DalException("can not find method ");
			}
			Object result = null;
			DaoManagerSingle dao = DaoManagerSingle.getInstance();
			result = method.invoke(dao, args);
			return result;
		} catch (Throwable e) {
			throw new DalException(e);
		} finally {
			// Counting down in finally releases the shared latch on success and failure alike, so
			// a thread awaiting all tasks is never left blocked.
			doneSignal.countDown();
		}
	}

}
