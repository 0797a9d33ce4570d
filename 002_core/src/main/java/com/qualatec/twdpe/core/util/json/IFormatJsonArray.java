/*
 * Collection-style contract for a JSON array that JsonArray forwards to, so callers never handle a
 * library type directly. Typed getters read by index, and nested values come back as
 * IFormatJsonArray or IFormatJsonObject instead of library objects.
 */
package com.qualatec.twdpe.core.util.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * 定义json数组
 * 所有定义的方法保持和json-lib、fastjson同名,一个方法两处实现
 *
 */
public interface IFormatJsonArray {
    boolean add(Object object);

    void clear();

    boolean contains(Object o);

    boolean containsAll(Collection collection);

    /**
     * Returns an array, so calls such as element(a).element(b) can be chained; whether that is
     * this same array is up to the implementation.
     */
    IFormatJsonArray element(Object object);

    IFormatJsonArray element(int i, Object object);

    Object get(int i);

    boolean getBoolean(int i);

    double getDouble(int i);

    int getInt(int i);

    IFormatJsonArray getJsonArray(int i);

    IFormatJsonObject getJsonObject(int i);

    long getLong(int i);

    String getString(int i);

    int indexOf(Object o);

    boolean isArray();

    boolean isEmpty();

    Iterator iterator();

    ListIterator listIterator();

    String toString();

    Object[] toArray();

    int size();

    boolean remove(Object object);
}
