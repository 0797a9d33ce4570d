/*
 * Runtime exception for bad method arguments, with factories that build Chinese messages naming
 * the parameter and the type it was checked against.
 */
package com.qualatec.twdpe.core;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

public class ArgumentException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ArgumentException(String message) {
        super(message);
    }

    /**
     * Example: ("names", "id", Foo.class) names the parameter, the repeated name and Foo's full
     * class name.
     */
    public static ArgumentException createDuplicateName(String paramName, String name, Class<?> type) {
        return new ArgumentException("参数 " + paramName + " 的名称 " + name + " 在 " + type.getName() + " 中重复。");
    }

    public static ArgumentException createNotIn(String paramName, Class<?> type) {
        return new ArgumentException("参数 " + paramName + " 不在 " + type.getName() + " 中。");
    }
}
