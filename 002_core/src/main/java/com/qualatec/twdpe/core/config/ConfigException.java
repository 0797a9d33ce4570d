/*
 * Runtime exception for missing or invalid configuration, such as an absent cache section.
 */
package com.qualatec.twdpe.core.config;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

public class ConfigException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public ConfigException(String message) {
        super(message);
    }
}
