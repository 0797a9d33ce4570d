/*
 * Converts Date values met during json-lib serialization into text in one SimpleDateFormat
 * pattern. Null values, values that are not Dates, and dates that fail to format all become the
 * configured default. The array and object hooks both go through process, so position and key play
 * no part.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.JsonFormatConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONNull;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 *
 * JSON DATE类型处理
 *
 *
 */
public class DateJsonValueProcessor implements JsonValueProcessor {



    //日期格式
    private SimpleDateFormat dateFormat;

    //默认日期值
    private Object defaultDate;

    /**
     * The fallback is JSONNull, so missing dates serialize as JSON null.
     */
    public DateJsonValueProcessor() {
        dateFormat = new SimpleDateFormat(JsonFormatConfig.DEFAULT_DATE_FORMAT);
        setDefaultDate(JSONNull.getInstance());
    }

    public DateJsonValueProcessor(String format) {
        dateFormat = new SimpleDateFormat(format);
        setDefaultDate(JSONNull.getInstance());
    }

    /**
     * The fallback here is the given string; JsonLibObjectUtil passes null, which makes the
     * fallback Java null.
     */
    public DateJsonValueProcessor(String format, String defaultDate) {
        dateFormat = new SimpleDateFormat(format);
        setDefaultDate(defaultDate);
    }

    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
        return process(value);
    }

    public Object processObjectValue(String key, Object value,
            JsonConfig jsonConfig) {
        return process(value);
    }

    /**
     * The result is a String, so a formatted date appears in the JSON as quoted text; a Long
     * timestamp is not a Date and gets the default.
     */
    private Object process(Object value) {
        if (value == null) return defaultDate;
        if (value instanceof Date) {
           try {
               return dateFormat.format((Date) value);
           } catch (Exception e) {
               return defaultDate;
           }
       }
       return defaultDate;
    }

    public Object getDefaultDate() {
        return defaultDate;
    }

    public void setDefaultDate(Object defaultDate) {
        this.defaultDate = defaultDate;
    }

}
