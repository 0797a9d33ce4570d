/*
 * Builds the underlying pool by loading the class named in driverClass and creating it through its
 * no-argument constructor. It then copies each entry of the property map onto that object. Four
 * Proxool properties are parsed as int and set through ProxoolDataSource's int setters, and every
 * other property is set as a string through the object probe. getDriverProperties,
 * getPoolProperties and setPoolProperties all read or replace the same map.
 */
package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.ArgumentExceptionUtil;
import com.qualatec.twdpe.core.TypeUtil;
import com.qualatec.twdpe.core.reflection.IObjectProbe;
import com.qualatec.twdpe.core.reflection.ProbeUtil;
import com.qualatec.twdpe.dal.DataException;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.logicalcobwebs.proxool.ProxoolDataSource;

public class DriverSource extends DataSource {

	private String _driverClass = "";
	/**
	 * Null until setPoolProperties or getDriverProperties runs. buildLanguageDataSource reads it
	 * outside its try block, so a null map makes open() throw NullPointerException.
	 */
	private Map _driverProperties;

	public DriverSource() {
		super();
	}

	/**
	 * 获取驱动类.
	 *
	 * @return 驱动类
	 */
	public String getDriverClass() {
		return _driverClass;
	}

	/**
	 * 设置驱动类.
	 *
	 * @param value
	 *            驱动类
	 */
	public void setDriverClass(String value) {
		// The driver class can be changed only while the pool is Closed.
		if (getState() != DataSourceState.Closed) {
			throw new IllegalStateException();
		}
		ArgumentExceptionUtil.checkNullOrEmptyString("value", value);
		_driverClass = value;
	}

	@Override
	protected javax.sql.DataSource buildLanguageDataSource() {
		Object languageDataSource;
		try {
			// Class-loading or construction failures, such as a missing class or no public
			// no-argument constructor, are wrapped in DataException.
			Class driverType = Class.forName(_driverClass);
			languageDataSource = driverType.newInstance();
		} catch (Exception ex) {
			throw new DataException(ex);
		}

		IObjectProbe objectProbe = ProbeUtil.getProbe(languageDataSource);
		Iterator iterator = _driverProperties.keySet()
				.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next()
					.toString();

			// these Proxool properties take an int and are set through their typed setter
			if (name.equals("houseKeepingSleepTime")
					|| name.equals("maximumConnectionLifetime")
					|| name.equals("overloadWithoutRefusalLifetime")
					|| name.equals("recentlyStartedThreshold")) {
				// For example, "houseKeepingSleepTime" becomes "setHouseKeepingSleepTime".
				String setName = new StringBuilder("set")
						.append(name.substring(0, 1)
								.toUpperCase())
						.append(name.substring(1))
						.toString();

				// The setter is looked up on ProxoolDataSource, so the call works only when the
				// built object is a ProxoolDataSource.
				Method setter = TypeUtil.getMethod(
						ProxoolDataSource.class, setName,
						new Class[] { int.class });
				try {
					// A non-numeric value or a failed call is caught and printed. That one
					// property is then skipped, and the build continues.
					setter.invoke(languageDataSource,
							Integer.parseInt(_driverProperties.get(name)
									.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				objectProbe.setValue(name, _driverProperties.get(name)
						.toString());
			}
		}

		// If the driver class is not a javax.sql.DataSource, this cast throws ClassCastException,
		// which is not wrapped.
		return (javax.sql.DataSource) languageDataSource;
	}

	/**
	 * 获取驱动连接属性集合.
	 *
	 * @return 驱动连接属性集合
	 */
	public Map getDriverProperties() {
		// Creates the map on first access, so callers can fill it before open().
		if (_driverProperties == null) {
			_driverProperties = new Hashtable();
		}
		return _driverProperties;
	}

	/**
	 * 获取连接池属性.
	 *
	 * @return 返回连接池属性
	 */
	public Map getPoolProperties() {
		return _driverProperties;
	}

	/**
	 * 设置连接池属性.
	 *
	 * @param value
	 *            连接池属性
	 */
	public void setPoolProperties(Map value) {
		_driverProperties = value;
	}

	public static void main(String[] args) {
	}
}
