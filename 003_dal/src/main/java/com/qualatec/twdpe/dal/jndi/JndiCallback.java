package com.qualatec.twdpe.dal.jndi;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Jndi接口。
 */
public interface JndiCallback {

	/**
	 * 获取JndiContext时的处理方式。
	 */
	Object doInContext(Context ctx) throws NamingException;

}
