/*
 * Runtime exception built from a message or a cause, extending BaseRuntimeException.
 */
package com.qualatec.twdpe.core.exception;

public class CoreRuntimeException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public CoreRuntimeException(String message) {
        super(message);
    }

    public CoreRuntimeException(Throwable cause) {
        super(cause);
    }
}
