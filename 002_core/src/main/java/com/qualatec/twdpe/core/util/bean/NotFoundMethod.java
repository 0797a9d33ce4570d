/*
 * Checked exception that carries only a message, with no cause.
 */
package com.qualatec.twdpe.core.util.bean;

public class NotFoundMethod extends Exception {

    private static final long serialVersionUID = 1L;

    public NotFoundMethod(String message) {
        super(message);
    }
}
