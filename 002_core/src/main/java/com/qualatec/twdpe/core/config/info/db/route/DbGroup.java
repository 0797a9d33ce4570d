/*
 * Groups the define entries and the router entries of one routing section in two lists that start
 * empty and only grow by appending.
 */
package com.qualatec.twdpe.core.config.info.db.route;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class DbGroup extends ConfigBaseInfo
{

    private List<DbDefine> dbDefines = new ArrayList<DbDefine>();

    private List<DbRouter> routers = new ArrayList<DbRouter>();

    /**
     * Returns the live list, so changes a caller makes show up in this group; the same holds for
     * getRouters.
     */
    public List<DbDefine> getDbDefines()
    {
        return dbDefines;
    }

    public List<DbRouter> getRouters()
    {
        return routers;
    }

    public void addDbDefines(DbDefine dbDefine)
    {
        dbDefines.add(dbDefine);
    }

    public void addRouters(DbRouter router)
    {
        routers.add(router);
    }
}
