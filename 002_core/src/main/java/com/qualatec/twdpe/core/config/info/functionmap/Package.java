/*
 * A package entry holding its functions in a list; findByName delegates the lookup to that list,
 * so the list's matching rules apply.
 */
package com.qualatec.twdpe.core.config.info.functionmap;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;
import com.qualatec.twdpe.core.config.info.ConfigBaseList;

public class Package extends ConfigBaseInfo
{
    private static final long serialVersionUID = 0L;

    private ConfigBaseList<Function> functions = new ConfigBaseList<Function>();

    public ConfigBaseList<Function> getFunctions()
    {
        return functions;
    }

    public Function findByName(String name)
    {
        return functions.findByName(name);
    }
}
