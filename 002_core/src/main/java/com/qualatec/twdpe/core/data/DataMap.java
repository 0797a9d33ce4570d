/*
 * HashMap from names to values with typed string, int and boolean readers.
 */
package com.qualatec.twdpe.core.data;

import java.util.HashMap;

public class DataMap extends HashMap<String, Object> implements IData {

    private static final long serialVersionUID = 1L;

    public String[] getNames() {
        return keySet().toArray(new String[size()]);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public int getInt(String name) {
        String value = getString(name);
        // Null or blank gives 0; "3.7" truncates to 3; non-numeric text throws
        // NumberFormatException.
        return value == null || value.trim().length() == 0 ? 0 : new java.math.BigDecimal(value.trim()).intValue();
    }

    public boolean getBoolean(String name) {
        String value = getString(name);
        // Only "true" in any case or exactly "1" count as true; " true" with spaces is false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
