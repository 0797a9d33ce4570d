/*
 * Supplies json-lib's value for null properties: the constructor's string for String types, and
 * JSONNull for every other type.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import net.sf.json.JSONNull;
import net.sf.json.processors.DefaultValueProcessor;

public class StringJsonValueProcessor implements DefaultValueProcessor {
    public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

    private String value;

    /**
     * The string passed here becomes the value emitted for null String properties.
     */
    public StringJsonValueProcessor(String datePattern) {
        super();
        value = datePattern;
    }

    public Object getDefaultValue(Class clazz) {
        if (clazz != null && String.class.isAssignableFrom(clazz)) {
            return value;
        } else {
            return JSONNull.getInstance();
        }
    };
}
