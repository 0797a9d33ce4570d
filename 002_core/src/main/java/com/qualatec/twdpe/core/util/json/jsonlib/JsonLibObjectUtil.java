/*
 * Converts Java objects to json-lib JSONObjects and back. Each fromObject overload builds a
 * JsonConfig from cycle handling, value processors for Boolean, number and Date types, and a
 * default for null String fields. It then lets JSONObject.fromObject apply that config and wraps
 * the result in a JsonLibObject. fromObject(Object) writes into one static config shared by every
 * instance, while the other two overloads build a fresh config for each call. The toBean methods
 * map JSON back onto beans.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.IFormatJsonObjectUtil;
import com.qualatec.twdpe.core.util.json.JsonFormatConfig;

import java.util.Date;
import java.util.Map;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.DefaultValueProcessor;
import net.sf.json.processors.JsDateJsonBeanProcessor;
import net.sf.json.util.CycleDetectionStrategy;
import net.sf.json.util.JSONUtils;

public class JsonLibObjectUtil implements IFormatJsonObjectUtil{

    /**
     * Shared by all instances; fromObject(Object) sets the cycle strategy and registers the String
     * default on it at every call.
     */
    private static final JsonConfig config = new JsonConfig();

    /**
     * JSONObject转字符串
     *
     * @param object
     * @return
     */
    public String toString(Object object) {
        // Uses json-lib defaults only; none of the processors below apply here.
        return JSONObject.fromObject(object).toString();
    }

    /**
     * JSONObject
     *
     * @param object
     * @return
     */
    public JsonLibObject fromObject(Object object) {
        new JsDateJsonBeanProcessor();
        // With LENIENT, a bean graph that refers back to itself does not stop conversion with an
        // error, which json-lib's default strict strategy would raise.
        config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
        // 判断 String 是否为null 设置为(NULL)空白
        config.registerDefaultValueProcessor(String.class,
                new DefaultValueProcessor() {
                    public Object getDefaultValue(Class type) {
                        if (type != null && String.class.isAssignableFrom(type)) {
                            return JSONNull.getInstance();
                        }
                        return JSONNull.getInstance();
                    }
                });
        return new JsonLibObject(JSONObject.fromObject(object, config));
    }


    /**
     * JSONObject
     *
     * @param object
     * @return
     */
    public JsonLibObject fromObject(Object object, JsonFormatConfig config2) {
        new JsDateJsonBeanProcessor();
        // This local config shadows the static field, so this overload leaves the shared config
        // untouched.
        JsonConfig config = new JsonConfig();
        config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);

        if(config2.getBooleanStrategy() == 1) {
            config
            .registerJsonValueProcessor(
                    Boolean.class,
                    new BooleanJsonValueProcessor());
        }
        // When booleanStrategy is 1, Boolean values go to a BooleanJsonValueProcessor built with
        // the configured null value.
        if(config2.getBooleanStrategy() == 1) {
            config
            .registerJsonValueProcessor(
                    Boolean.class,
                    new BooleanJsonValueProcessor(config2.getBooleanNullValue()));
        }

        // With null format and default, NumberJsonValueProcessor uses the default number pattern
        // and returns null for null or non-number values. Short, BigDecimal and other Number types
        // keep json-lib's handling.
        if(config2.getNumberStrategy() == 1) {
            config
            .registerJsonValueProcessor(
                    Integer.class,
                    new NumberJsonValueProcessor(null,null));
            config
            .registerJsonValueProcessor(
                    Double.class,
                    new NumberJsonValueProcessor(null,null));
            config
            .registerJsonValueProcessor(
                    Float.class,
                    new NumberJsonValueProcessor(null,null));
            config
            .registerJsonValueProcessor(
                    Long.class,
                    new NumberJsonValueProcessor(null,null));
        }
        // Strategy 2 uses the configured pattern and null value, and a null pattern still falls
        // back to the default pattern. Any other strategy value registers no number processor.
        if(config2.getNumberStrategy() == 2) {
            config
            .registerJsonValueProcessor(
                    Integer.class,
                    new NumberJsonValueProcessor(config2.getNumberFormat(),config2.getNumberNullValue()));
        config
            .registerJsonValueProcessor(
                    Double.class,
                    new NumberJsonValueProcessor(config2.getNumberFormat(),config2.getNumberNullValue()));
        config
            .registerJsonValueProcessor(
                    Float.class,
                    new NumberJsonValueProcessor(config2.getNumberFormat(),config2.getNumberNullValue()));
        config
            .registerJsonValueProcessor(
                    Long.class,
                    new NumberJsonValueProcessor(config2.getNumberFormat(),config2.getNumberNullValue()));
        }

        // Example: a dateFormat of "yyyy-MM-dd" makes Date fields text in that pattern, with Java
        // null for unformattable values. A null or empty format leaves Dates to json-lib.
        if(config2.getDateFormat()!=null && !"".equals(config2.getDateFormat())){
            config.registerJsonValueProcessor(Date.class, new DateJsonValueProcessor(config2.getDateFormat(), null));
        }
        // 判断 String 是否为null 设置为(NULL)空白


        config.registerDefaultValueProcessor(String.class,
                new DefaultValueProcessor() {
                    public Object getDefaultValue(Class type) {
                        if (type != null && String.class.isAssignableFrom(type)) {
                            return JSONNull.getInstance();
                        }
                        return JSONNull.getInstance();
                    }
                });


        return new JsonLibObject(JSONObject.fromObject(object, config));
    }


    /**
     * JSONObject
     *
     * @param object
     * @return
     */
    public Object toBean(JSONObject object) {
         // Without a target class, json-lib chooses the bean type itself.
         return JSONObject.toBean(object);
    }

    /**
     * JSONObject
     *
     * @param object
     * @return
     */
    public Object toBean(Object object,Class clazz) {
        // Registers on json-lib's process-wide morpher registry at every call, so date strings in
        // either pattern become Date properties in all later toBean conversions too.
        JSONUtils.getMorpherRegistry().registerMorpher(
                new DateMorpher(new String[] { "yyyy-MM-dd",
                        "yyyy-MM-dd HH:mm:ss" }));
        // The input is first turned into a JSONObject, so JSON text, maps and beans are all
        // accepted.
        return JSONObject.toBean(JSONObject.fromObject(object), clazz);
    }

    /**
     * JSONObject
     *
     * @param jsonObject
     * @return
     */
    public Object toBean(JSONObject jsonObject,Class beanClass, Map classMap) {
        // classMap tells json-lib which class to use for nested properties, keyed by property
        // name.
        return JSONObject.toBean(jsonObject, beanClass,classMap);
    }

    /**
     * JSONObject
     *
     * @param object
     * @return
     */
    @SuppressWarnings("rawtypes")
    public JsonLibObject fromObject(Object object, Map format) {
        // Driven by the map keys "string", "date" and "number"; no cycle strategy is set, so
        // json-lib's default applies.
        JsonConfig config = new JsonConfig();
        // Only the String "true" matches: Boolean.TRUE fails because equals compares a String with
        // a Boolean.
        if (format.get("string") != null && "true".equals(format.get("string"))) {
            System.out.println(format.get("string"));
            // 判断 String 是否为null 设置为(NULL)空白
            config.registerDefaultValueProcessor(String.class,
                    new DefaultValueProcessor() {
                        public Object getDefaultValue(Class type) {
                            if (type != null
                                    && String.class.isAssignableFrom(type)) {
                                return JSONNull.getInstance();
                            }
                            return JSONNull.getInstance();
                        }
                    });
        }
        // The value's toString is the pattern, and null or unformattable dates become JSONNull.
        if (format.get("date") != null) {
            config.registerJsonValueProcessor(Date.class,
                    new DateJsonValueProcessor(format.get("date").toString()));
        }
        // If the key is present with a null value, the default pattern is used. If the key is
        // absent, no number processor is registered. Long is not covered here, and null or
        // non-number values become 0.
        if (format.containsKey("number")) {
            if (format.get("number") != null) {
                config.registerJsonValueProcessor(Integer.class,
                        new NumberJsonValueProcessor(format.get("number")
                                .toString()));
                config.registerJsonValueProcessor(Double.class,
                        new NumberJsonValueProcessor(format.get("number")
                                .toString()));
                config.registerJsonValueProcessor(Float.class,
                        new NumberJsonValueProcessor(format.get("number")
                                .toString()));
            } else {
                config.registerJsonValueProcessor(Integer.class,
                        new NumberJsonValueProcessor(null));
                config.registerJsonValueProcessor(Double.class,
                        new NumberJsonValueProcessor(null));
                config.registerJsonValueProcessor(Float.class,
                        new NumberJsonValueProcessor(null));
            }
        }
        return new JsonLibObject(JSONObject.fromObject(object, config));
    }

}
