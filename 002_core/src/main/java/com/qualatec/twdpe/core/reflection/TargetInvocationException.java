/*
 * Wraps an underlying throwable in a runtime exception whose message is read from the
 * TargetInvocation resource entry for this class.
 */
package com.qualatec.twdpe.core.reflection;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.resources.ResourceUtil;

public class TargetInvocationException extends BaseRuntimeException {

    public TargetInvocationException(Throwable langException) {
        super(
                ResourceUtil.getString(TargetInvocationException.class,
                        "TargetInvocation"), langException);
    }
}
