/*
 * Runtime exception for calls made when the object is in the wrong state, with a factory for a
 * broken tree structure.
 */
package com.qualatec.twdpe.core;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

public class InvalidOperationException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidOperationException(String message) {
        super(message);
    }

    public static InvalidOperationException createTreeFailedVersion() {
        return new InvalidOperationException("树结构已被破坏，无法完成操作。");
    }
}
