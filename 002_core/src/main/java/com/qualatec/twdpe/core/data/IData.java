/*
 * Map from names to values with typed readers; DataMap implements it on a HashMap.
 */
package com.qualatec.twdpe.core.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 以名称存取的数据
 */
public interface IData extends Map<String, Object>, Serializable {

    public String[] getNames();

    public String getString(String name);

    public int getInt(String name);

    public boolean getBoolean(String name);
}
