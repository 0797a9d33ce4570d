/*
 * Reads and writes a named property of an object through reflective get and set methods, whose
 * names come from prefixing the Pascal-cased property name.
 */
package com.qualatec.twdpe.core.reflection;

import com.qualatec.twdpe.core.Convert;
import com.qualatec.twdpe.core.NameUtil;
import com.qualatec.twdpe.core.TypeUtil;

import java.lang.reflect.Method;

public class SimpleProbe implements IObjectProbe {

	static final String GetterPrefix = "get";
	static final String SetterPrefix = "set";

	private Object _obj = null;

	SimpleProbe(Object obj) {
		_obj = obj;
	}

	public Object getValue(String name) {
		Method getter = TypeUtil.getMethod(_obj.getClass(), GetterPrefix
				+ NameUtil.toPascal(name), null);
		return TypeUtil.invoke(getter, _obj, new Object[0]);
	}

	public void setValue(String name, Object value) {
		Method getter = TypeUtil.getMethod(_obj.getClass(), GetterPrefix
				+ NameUtil.toPascal(name), null);
		// The getter's return type chooses which setter overload to look up, so setValue needs a
		// matching getter.
		Class memberType = getter.getReturnType();
		Method setter = TypeUtil.getMethod(_obj.getClass(), SetterPrefix
				+ NameUtil.toPascal(name), new Class[] { memberType });
		// The value is cast to String before conversion, so callers must pass a String.
		TypeUtil.invoke(setter, _obj, new Object[] { Convert.changeType(
				(String) value, memberType) });
	}

	public boolean hasValue(String name) {
		try {
			TypeUtil.getMethod(_obj.getClass(), GetterPrefix
					+ NameUtil.toPascal(name), null);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

}
