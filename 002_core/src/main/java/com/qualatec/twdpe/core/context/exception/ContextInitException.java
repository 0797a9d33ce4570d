/*
 * Runtime exception that wraps the cause of a failed context initialization.
 */
package com.qualatec.twdpe.core.context.exception;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

public class ContextInitException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ContextInitException(Throwable cause) {
        super(cause);
    }
}
