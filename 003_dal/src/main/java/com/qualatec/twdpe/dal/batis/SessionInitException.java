/*
 * Unchecked failure raised while setting up the session factory, such as an unreadable config or
 * an unknown data source.
 */
package com.qualatec.twdpe.dal.batis;

public class SessionInitException extends RuntimeException {

    private static final long serialVersionUID = 5043898374910824620L;

    public SessionInitException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SessionInitException(String message)
    {
        super(message);
    }
}
