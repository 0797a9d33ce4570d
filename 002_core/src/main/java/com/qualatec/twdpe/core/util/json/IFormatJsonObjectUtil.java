/*
 * Turns any object into JSON text or an IFormatJsonObject, optionally shaped by a JsonFormatConfig
 * or a Map, and converts JSON back into an instance of beanClass.
 */
package com.qualatec.twdpe.core.util.json;

import java.util.Map;

public interface IFormatJsonObjectUtil {
    String toString(Object param);

    IFormatJsonObject fromObject(Object param);

    IFormatJsonObject fromObject(Object param, JsonFormatConfig formatConfig);
    IFormatJsonObject fromObject(Object object, Map map);

    Object toBean(Object jsonObject, Class beanClass);
}
