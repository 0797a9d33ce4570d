/*
 * Declares get, set and existence checks for named values on an object.
 */
package com.qualatec.twdpe.core.reflection;

public interface IObjectProbe {
	Object getValue(String name);
	void setValue(String name, Object value);
	boolean hasValue(String name);
}
