/*
 * Abstract data object that adds a map of extra named attributes on top of the BasePOJO fields.
 */
package com.qualatec.twdpe.base.common.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.HashMap;
import java.util.Map;

/**
 * 带扩展属性的组件数据
 */
public abstract class ComponentPOJO extends BasePOJO
{
    private static final long serialVersionUID = 1L;

    /**
     * Each instance starts with its own empty map. Putting a name that is already present replaces
     * its value.
     */
    private Map<String, Object> otherAttribute = new HashMap<String, Object>();

    public Map<String, Object> getOtherAttribute()
    {
        return otherAttribute;
    }

    public void setOtherAttribute(String name, Object value)
    {
        otherAttribute.put(name, value);
    }
}
