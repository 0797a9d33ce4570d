/*
 * One outcome of a router expression: a value string, a description and a list of referenced ids
 * gathered from ConfigBaseInfo objects.
 */
package com.qualatec.twdpe.core.config.info.db.route;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpressResult extends ConfigBaseInfo
{

    private String value;

    private List<String> refs = new ArrayList<String>();

    private String desc;

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    public final void addRef(ConfigBaseInfo ref)
    {
        // Refs whose id is null or only whitespace are skipped.
        if (ref.getId() == null || ref.getId().trim().length() == 0)
        {
            return;
        }
        // The first spelling of each id is kept and later ids that differ only in case are
        // ignored, so the list stays unique ignoring case and follows first-insertion order.
        for (int i = 0; i < refs.size(); i++)
        {
            String id = refs.get(i);
            if (ref.getId().equalsIgnoreCase(id))
            {
                return;
            }
        }
        refs.add(ref.getId());
    }

    public final List<String> getRefs()
    {
        return refs;
    }

    public final String getDesc()
    {
        return desc;
    }

    public final void setDesc(String desc)
    {
        this.desc = desc;
    }

}
