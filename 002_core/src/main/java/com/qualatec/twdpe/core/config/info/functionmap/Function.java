/*
 * A function entry holding two lists, its parameters and its result fields; both start empty, and
 * the getters return the live lists for callers to fill.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;
import com.qualatec.twdpe.core.config.info.ConfigBaseList;

public class Function extends ConfigBaseInfo
{
    private static final long serialVersionUID = 0L;

    private ConfigBaseList<Parameter> parameters = new ConfigBaseList<Parameter>();

    private ConfigBaseList<Field> result = new ConfigBaseList<Field>();

    public ConfigBaseList<Parameter> getParameters()
    {
        return parameters;
    }

    public ConfigBaseList<Field> getResult()
    {
        return result;
    }
}
