/*
 * Checked exception that carries only a message, raised when a level value is not allowed.
 */
package com.qualatec.twdpe.base.common.exception;

/**
 * 层级不合法
 */
public class IllegalLevelException extends Exception
{
    private static final long serialVersionUID = 1L;

    public IllegalLevelException(String message)
    {
        super(message);
    }
}
