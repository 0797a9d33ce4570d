/*
 * json-lib value processor that swaps null values in arrays and object properties for a fixed
 * value and passes all others through unchanged. Both the no-argument and the null-argument
 * constructor fall back to Boolean.FALSE, so nulls then serialize as false.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 *
 * JSON Boolean类型处理, 空值展示为指定的值
 *
 */
public class BooleanJsonValueProcessor implements JsonValueProcessor {

    //空值时展示的内容
    private Object nullValue;

    public BooleanJsonValueProcessor() {
        this(null);
    }

    public BooleanJsonValueProcessor(String nullValue) {
        this.nullValue = nullValue == null ? Boolean.FALSE : nullValue;
    }

    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
        return value == null ? nullValue : value;
    }

    public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
        return value == null ? nullValue : value;
    }
}
