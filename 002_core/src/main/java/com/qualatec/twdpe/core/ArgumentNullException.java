/*
 * Argument exception raised when a required parameter is null, with the parameter name in its
 * message.
 */
package com.qualatec.twdpe.core;

public class ArgumentNullException extends ArgumentException {

    private static final long serialVersionUID = 1L;

    public ArgumentNullException(String paramName) {
        super("参数 " + paramName + " 不能为空。");
    }

    public static void checkNull(String paramName, Object value) {
        if (value == null) {
            throw new ArgumentNullException(paramName);
        }
    }
}
