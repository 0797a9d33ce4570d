/*
 * Data holder for a dictionary type: its id, its display name and a parent type id, which lets
 * types be nested. It has only plain getters and setters.
 */
package com.qualatec.twdpe.base.dict.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 字典类型
 */
public class DictTypeInfo extends BasePOJO
{
    private static final long serialVersionUID = 1L;

    private String dicttypeid;
    private String dicttypename;
    private String parentid;

    public String getDicttypeid()
    {
        return dicttypeid;
    }

    public void setDicttypeid(String dicttypeid)
    {
        this.dicttypeid = dicttypeid;
    }

    public String getDicttypename()
    {
        return dicttypename;
    }

    public void setDicttypename(String dicttypename)
    {
        this.dicttypename = dicttypename;
    }

    public String getParentid()
    {
        return parentid;
    }

    public void setParentid(String parentid)
    {
        this.parentid = parentid;
    }
}
