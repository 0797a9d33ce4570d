/*
 * Ordered positional values for ? placeholders: values are appended in call order and read back as
 * a new array by toArray.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SQL参数列表（按 ? 的顺序）
 */
public class Parameter {

	private final List<Object> values = new ArrayList<Object>();

	public Parameter() {
	}

	public Parameter(Object[] values) {
		// A null array throws NullPointerException here; null elements are kept.
		this.values.addAll(Arrays.asList(values));
	}

	public void add(Object value) {
		values.add(value);
	}

	public void addAll(Parameter param) {
		// Appends the other's values after these, e.g. [a] plus [b, c] gives [a, b, c].
		values.addAll(param.values);
	}

	public Object[] toArray() {
		return values.toArray();
	}
}
