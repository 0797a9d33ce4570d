/*
 * Formats Number values during json-lib serialization as text with a DecimalFormat pattern. Null
 * values, values that are not Numbers, and values that fail to format all become the default.
 * Constructors set the default (0 unless one is given) and the pattern (JsonFormatConfig's default
 * unless a non-null format is given). Both hooks share process.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.JsonFormatConfig;

import java.text.DecimalFormat;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 *
 * JSON Number类型处理
 *
 */
@SuppressWarnings("rawtypes")
public class NumberJsonValueProcessor implements JsonValueProcessor {

    //数字格式化器
    DecimalFormat df =new DecimalFormat();

    /**
     * The pattern is applied to df inside process, so a setPattern call takes effect from the next
     * value on.
     */
    String pattern;

    //默认数字值
    private Object defaultNumber;

    public NumberJsonValueProcessor() {
        setDefaultNumber(0);
        setPattern(JsonFormatConfig.DEFAULT_NUMBER_FORMAT);
    }

    public NumberJsonValueProcessor(String format) {
        setDefaultNumber(0);
        setPattern(JsonFormatConfig.DEFAULT_NUMBER_FORMAT);
        if(format!=null) {
            setPattern(format);

        }
    }

    /**
     * defaultNumber may be null, in which case failed or missing numbers serialize as null.
     */
    public NumberJsonValueProcessor(String format, Object defaultNumber) {
        setDefaultNumber(defaultNumber);
        setPattern(JsonFormatConfig.DEFAULT_NUMBER_FORMAT);
        if(format!=null) {
            setPattern(format);

        }
    }


    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
        return process(value);
    }

    public Object processObjectValue(String key, Object value,
            JsonConfig jsonConfig) {
        return process(value);
    }

    private Object process(Object value) {
        if (value == null) return defaultNumber;
        if (value instanceof Number) {
           try {
               // Example: the pattern "#,##0.00" turns 1234.5 into "1,234.50", a String, so the
               // JSON shows quoted text.
               df.applyPattern(pattern);
               return df.format(value);
           } catch (Exception e) {
               // An invalid pattern makes applyPattern throw, which also lands here.
               return defaultNumber;
           }
       }
       return defaultNumber;
    }

    public Object getDefaultNumber() {
        return defaultNumber;
    }

    public void setDefaultNumber(Object defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

}
