/*
 * Data holder for one dictionary entry: its own id, the id of its dictionary type, a display name,
 * a value and a parent entry id, all plain strings with getters and setters.
 */
package com.qualatec.twdpe.base.dict.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 字典项
 */
public class DictEntryInfo extends BasePOJO
{
    private static final long serialVersionUID = 1L;

    private String dictid;
    private String dicttypeid;
    private String name;
    /**
     * The value is stored as a string, so any numeric meaning is up to the caller.
     */
    private String value;
    private String parentId;

    public String getDictid()
    {
        return dictid;
    }

    public void setDictid(String dictid)
    {
        this.dictid = dictid;
    }

    public String getDicttypeid()
    {
        return dicttypeid;
    }

    public void setDicttypeid(String dicttypeid)
    {
        this.dicttypeid = dicttypeid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }
}
