/*
 * Immutable pair of a formatted log message and an optional throwable; hasThrowable tells whether
 * the second is set.
 */
package com.qualatec.twdpe.core.log.util;

public class FormattingTuple {

    private final String message;

    private final Throwable throwable;

    public FormattingTuple(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean hasThrowable() {
        return throwable != null;
    }
}
