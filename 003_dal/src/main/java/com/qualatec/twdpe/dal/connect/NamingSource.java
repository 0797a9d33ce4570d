/*
 * Gets the underlying pool in one of two ways. With an empty invoker, it looks up lookupName in a
 * new JNDI InitialContext. Otherwise it calls the static method named by the invoker and passes
 * lookupName as the argument. Any failure, including a result that is not a javax.sql.DataSource,
 * is wrapped in DataException and thrown out of open().
 */
package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.DataException;

import java.lang.reflect.Method;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * JNDI数据连接池.
 */
public class NamingSource extends DataSource {

	private static final Logger logger = LoggerFactory
			.getLogger(NamingSource.class);

	/**
	 * Both fields default to "", and an empty invoker selects the plain JNDI lookup.
	 */
	private String _lookupName = "";
	private String _lookupInvoker = "";

	public NamingSource() {
	}

	/**
	 * 获取查询名.
	 *
	 * @return 查询名
	 */
	public String getLookupName() {
		return _lookupName;
	}

	/**
	 * 设置查询名.
	 *
	 * @param value
	 *            查询名
	 */
	public void setLookupName(String value) {
		_lookupName = value;
	}

	/**
	 * 获取调用器.
	 *
	 * @return 调用器
	 */
	public String getLookupInvoker() {
		return _lookupInvoker;
	}

	/**
	 * 设置调用器.
	 *
	 * @param value
	 *            调用器
	 */
	public void setLookupInvoker(String value) {
		_lookupInvoker = value;
	}

	/**
	 * 构建底层数据库连接池.
	 *
	 * @return 底层数据库连接池
	 */
	@Override
	protected javax.sql.DataSource buildLanguageDataSource() {
		javax.sql.DataSource languageDataSource = null;
		try {
			logger.info("进行JNDI配置数据源");
			// The setter does not block null, so a null invoker causes NullPointerException here,
			// which is wrapped in DataException.
			if (_lookupInvoker.length() == 0) {
				Context ctx = new InitialContext();
				logger.info("找到上下文环境........");
				languageDataSource = (javax.sql.DataSource) ctx
						.lookup(_lookupName);
				logger.info("找到数据源........" + _lookupName);
			} else {
				// invoker is "ClassName.staticMethod", called with the lookup name
				int index = _lookupInvoker.lastIndexOf('.');
				// The invoker is split at its last dot. For example, "a.b.Locator.find" gives
				// class "a.b.Locator" and method "find". An invoker with no dot gives index -1,
				// and substring throws.
				Class type = Class.forName(_lookupInvoker
						.substring(0, index));
				Method method = type.getMethod(
						_lookupInvoker.substring(index + 1),
						new Class[] { String.class });
				// invoke is given a null target, so the method must be static.
				languageDataSource = (javax.sql.DataSource) method
						.invoke(null, _lookupName);
			}
		} catch (Exception ex) {
			throw new DataException(ex);
		}
		return languageDataSource;
	}

}
