/*
 * Checked exception that carries only a message, raised when data still has child records.
 */
package com.qualatec.twdpe.base.common.exception;

/**
 * 存在下级数据
 */
public class ExistChildrenException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ExistChildrenException(String message)
    {
        super(message);
    }
}
