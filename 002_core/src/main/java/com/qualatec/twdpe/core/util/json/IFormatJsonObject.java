/*
 * Map-like contract for a JSON object with String keys. It pairs java.util.Map style methods such
 * as size, put, putAll, remove and entrySet with typed getters. Nested values are returned as
 * IFormatJsonObject or IFormatJsonArray, so callers stay off library types.
 */
package com.qualatec.twdpe.core.util.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 定义json对象
 * 所有定义的方法保持和json-lib、fastjson同名,一个方法两处实现
 *
 */
public interface IFormatJsonObject {
    public int size();

    public boolean isEmpty();

    public boolean containsKey(Object key);

    public boolean containsValue(Object value);

    public Object get(Object key);

    public IFormatJsonObject getJsonObject(String key);

    public IFormatJsonArray getJsonArray(String key);

    public boolean getBoolean(String key);

    public void clear();

    public Object element(String key, Object value);

    public double getDouble(String key);

    public int getInt(String key);

    public long getLong(String key);

    public String getString(String key);

    /**
     * Tests for a key like containsKey, but accepts only String keys.
     */
    public boolean has(String key);

    public int hashCode();

    public boolean isArray();

    public Iterator keys();

    public Set keySet();

    public String toString();

    public Collection values();

    Object put(String key, Object value);

    void putAll(Map map);

    Object remove(Object key);

    Set entrySet();
}
