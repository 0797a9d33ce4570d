/*
 * Holds named SQL parameter values in a HashMap, with an optional SQL type registered through the
 * superclass. Adders return this so calls can be chained. getValues gives a read-only view, and
 * getValue separates a missing name, which throws, from a name stored with a null value.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapSqlParameterSource extends AbstractSqlParameterSource {
	private final Map values = new HashMap();

	public MapSqlParameterSource() {
	}

	public MapSqlParameterSource(String paramName, Object value) {
		addValue(paramName, value);
	}

	public MapSqlParameterSource(Map values) {
		addValues(values);
	}

	public MapSqlParameterSource addValue(String paramName, Object value) {
		this.values.put(paramName, value);
		return this;
	}

	public MapSqlParameterSource addValue(String paramName, Object value,
			int sqlType) {
		this.values.put(paramName, value);
		registerSqlType(paramName, sqlType);
		return this;
	}

	/**
	 * A null map is ignored, and existing names are overwritten by the incoming values.
	 */
	public MapSqlParameterSource addValues(Map values) {
		if (values != null) {
			this.values.putAll(values);
		}
		return this;
	}

	public Map getValues() {
		return Collections.unmodifiableMap(this.values);
	}

	public boolean hasValue(String paramName) {
		return this.values.containsKey(paramName);
	}

	/**
	 * hasValue is checked first, so a name stored with a null value returns null rather than
	 * throwing.
	 */
	public Object getValue(String paramName)
			throws IllegalArgumentException {
		if (!hasValue(paramName)) {
			throw new IllegalArgumentException(new StringBuilder(
					"No value registered for key '").append(paramName)
					.append("'").toString());
		}
		return this.values.get(paramName);
	}

	public int getParameterNumber() {
		return this.values.size();
	}
}
