/*
 * Router entry holding a list of key ids, an expression string and the results that expression can
 * produce. Keys are taken from the ids of ConfigBaseInfo objects and stored without duplicates
 * that differ only in case.
 */
package com.qualatec.twdpe.core.config.info.db.route;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class DbRouter extends ConfigBaseInfo
{

    private List<String> keys = new ArrayList<String>();

    private String express;

    private final List<ExpressResult> results = new ArrayList<ExpressResult>();

    public final List<String> getKeys()
    {
        return keys;
    }

    public final void addKey(ConfigBaseInfo key)
    {
        // Entries whose id is null or only whitespace are dropped without notice.
        if (key.getId() == null || key.getId().trim().length() == 0)
        {
            return;
        }
        // Linear scan ignoring case: with keys ["UserId"], adding an id "userid" is ignored and
        // the first spelling stays as stored.
        for (int i = 0; i < keys.size(); i++)
        {
            String id = keys.get(i);
            if (key.getId().equalsIgnoreCase(id))
            {
                return;
            }
        }
        keys.add(key.getId());
    }

    public final String getExpress()
    {
        return express;
    }

    public final void setExpress(String express)
    {
        this.express = express;
    }

    /**
     * Returns the same live list as getResults.
     */
    public final List<ExpressResult> getExpressResults()
    {
        return results;
    }

    public final void addResult(ExpressResult result)
    {
        results.add(result);
    }

    public final List<ExpressResult> getResults()
    {
        return results;
    }

}
