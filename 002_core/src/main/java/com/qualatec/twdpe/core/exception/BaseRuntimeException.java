/*
 * Unchecked base exception for the framework's runtime errors; constructors take a message, a
 * cause or both.
 */
package com.qualatec.twdpe.core.exception;

public class BaseRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseRuntimeException(String message) {
        super(message);
    }

    public BaseRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseRuntimeException(Throwable cause) {
        super(cause);
    }
}
