/*
 * Checked exception for business errors, so callers must catch or declare it.
 */
package com.qualatec.twdpe.core.exception;

/**
 * 业务异常
 */
public class BizBaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BizBaseException(String message) {
        super(message);
    }

    public BizBaseException(Throwable cause) {
        super(cause);
    }
}
