/*
 * Checked exception that carries only a message, raised when data already exists.
 */
package com.qualatec.twdpe.base.common.exception;

/**
 * 数据已存在
 */
public class DataExistException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DataExistException(String message)
    {
        super(message);
    }
}
