/*
 * Argument checks that throw on null or blank string values.
 */
package com.qualatec.twdpe.core;

public class ArgumentExceptionUtil {

    public static void checkNull(String paramName, Object value) {
        ArgumentNullException.checkNull(paramName, value);
    }

    /**
     * Null gives ArgumentNullException; a value of only whitespace, e.g. "  ", gives
     * IllegalArgumentException, which is not an ArgumentException.
     */
    public static void checkNullOrEmptyString(String paramName, String value) {
        checkNull(paramName, value);
        if (value.trim().length() == 0) {
            throw createArgument(paramName);
        }
    }

    public static IllegalArgumentException createArgument(String paramName) {
        return new IllegalArgumentException("参数 " + paramName + " 无效。");
    }
}
