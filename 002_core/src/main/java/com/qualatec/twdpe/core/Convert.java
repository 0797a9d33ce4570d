/*
 * Converts a string to a boxed primitive or BigDecimal, or returns it as a string, chosen by the
 * requested class.
 */
package com.qualatec.twdpe.core;

import java.math.BigDecimal;

public class Convert {

    /**
     * 将字符串转换为指定类型的值
     */
    public static Object changeType(String value, Class<?> type) {
        // Null input returns null for every target type, primitives included, so callers assigning
        // to a primitive must handle it.
        if (value == null || type == String.class || type == Object.class) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value.trim());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any text other than "true" in any case yields false, never an error.
            return Boolean.valueOf(value.trim());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(value.trim());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(value.trim());
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(value.trim());
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(value.trim());
        }
        // Reached for char and every other type; bad numeric text fails earlier with
        // NumberFormatException, e.g. " 4x " for int.
        throw new ArgumentException("无法将字符串转换为 " + type.getName());
    }
}
