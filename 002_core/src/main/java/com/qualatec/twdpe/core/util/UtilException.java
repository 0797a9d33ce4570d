/*
 * Unchecked exception for failures in utility code; each constructor passes its message, cause or
 * both straight to BaseRuntimeException.
 */
package com.qualatec.twdpe.core.util;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

public class UtilException extends BaseRuntimeException {

    public UtilException(String msg)
    {
        super(msg);
    }

    public UtilException(Throwable ex)
    {
        super(ex);
    }

    public UtilException(String msg, Throwable ex)
    {
        super(msg, ex);
    }

    private static final long serialVersionUID = 1L;
}
