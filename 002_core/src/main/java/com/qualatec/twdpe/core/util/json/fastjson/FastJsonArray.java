/*
 * Adapts a fast-json JSONArray to java.util.List and IFormatJsonArray. Almost every call forwards
 * to the single wrapped jarray, and the JSONArray constructor keeps the given reference, so
 * changes made through either side are seen by both. get wraps nested arrays and objects in this
 * package's types, while the typed getters use the library's own conversions. The element methods
 * copy the array through JSON text and return a new wrapper, leaving this one unchanged.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualatec.twdpe.core.util.json.IFormatJsonArray;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class FastJsonArray implements List<Object>, Json, IFormatJsonArray {
	
	/**
	 * The only state of the wrapper. The List, typed-getter and serialization methods all act on
	 * it.
	 */
	protected JSONArray jarray = null;

	public FastJsonArray() {
		super();
		jarray = new JSONArray();
	}

	public FastJsonArray(JSONArray jarray) {
		this.jarray = jarray;
	}

	@Override
	public int size() {
		return jarray.size();
	}

	public boolean isEmpty() {
		return jarray.isEmpty();
	}

	public boolean contains(Object o) {
		return jarray.contains(o);
	}

	public Iterator<Object> iterator() {
		return jarray.iterator();
	}

	public Object[] toArray() {
		return jarray.toArray();
	}

	/**
	 * The unchecked cast is safe only when the caller's array type fits every element.
	 */
	@SuppressWarnings("hiding")
	public <T> T[] toArray(T[] a) {
		return (T[]) jarray.toArray(a);
	}

	public boolean add(Object e) {
		return jarray.add(e);
	}

	public boolean remove(Object o) {
		return jarray.remove(o);
	}

	@SuppressWarnings("unchecked")
	public boolean containsAll(Collection c) {
		return jarray.containsAll(c);
	}

	public boolean addAll(Collection<? extends Object> c) {
		return jarray.addAll(c);
	}

	public boolean addAll(int index, Collection<? extends Object> c) {
		return jarray.addAll(index, c);
	}

	public boolean removeAll(Collection<?> c) {
		return jarray.removeAll(c);
	}

	public boolean retainAll(Collection<?> c) {
		return jarray.retainAll(c);
	}

	public void clear() {
		jarray.clear();
	}

	public Object set(int index, Object element) {
		return jarray.set(index, element);
	}

	public void add(int index, Object element) {
		jarray.add(index, element);
	}

	public Object remove(int index) {
		return jarray.remove(index);
	}

	public int indexOf(Object o) {
		return jarray.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return jarray.lastIndexOf(o);
	}

	public ListIterator<Object> listIterator() {
		return jarray.listIterator();
	}

	public ListIterator<Object> listIterator(int index) {
		return jarray.listIterator(index);
	}

	public List<Object> subList(int fromIndex, int toIndex) {
		return jarray.subList(fromIndex, toIndex);
	}
	
	/**
	 * Nested JSONArray and JSONObject elements are returned as new FastJsonArray or FastJsonObject
	 * wrappers. These wrappers share the nested object, so edits through them change this array
	 * too. Other elements are returned as stored.
	 */
	public Object get(int index) {
		Object o = jarray.get(index);
		if(o instanceof JSONArray) {
			return  new FastJsonArray((JSONArray)o);
		} else if (o instanceof JSONObject) {
			return new FastJsonObject((JSONObject)o);
		} else {
			return jarray.get(index);
		}
	}

	/**
	 * Relies on JSONArray.getJSONObject to read or convert the element before wrapping it.
	 */
	public FastJsonObject getJsonObject(int index) {
		return new FastJsonObject(jarray.getJSONObject(index));
	}

	public FastJsonArray getJsonArray(int index) {
		return new FastJsonArray(jarray.getJSONArray(index));
	}

    
    public <T> T getObject(int index, Class<T> clazz) {
    	return jarray.getObject(index, clazz);
    }

	public boolean getBoolean(int index) {
		return jarray.getBoolean(index);
	}

	public boolean getBooleanValue(int index) {
		return jarray.getBooleanValue(index);
	}

	public Byte getByte(int index) {
		return jarray.getByte(index);
	}

	public byte getByteValue(int index) {
		return jarray.getByteValue(index);
	}

	public Short getShort(int index) {
		return jarray.getShort(index);
	}

	public short getShortValue(int index) {
		return jarray.getShortValue(index);
	}

	public Integer getInteger(int index) {
		return jarray.getInteger(index);
	}

	/**
	 * Forwards to the library's primitive getIntValue, unlike getInteger, which returns the boxed
	 * Integer.
	 */
	public int getInt(int index) {
		return jarray.getIntValue(index);
	}

	/**
	 * The boxed result of JSONArray.getLong is unboxed to long here. getLongValue is the library's
	 * primitive-returning variant.
	 */
	public long getLong(int index) {
		return jarray.getLong(index);
	}

	public long getLongValue(int index) {
		return jarray.getLongValue(index);
	}

	public Float getFloat(int index) {
		return jarray.getFloat(index);
	}

	public float getFloatValue(int index) {
		return jarray.getFloatValue(index);
	}

	public double getDouble(int index) {
		return jarray.getDouble(index);
	}

	public double getDoubleValue(int index) {
		return jarray.getDoubleValue(index);
	}

	public BigDecimal getBigDecimal(int index) {
		return jarray.getBigDecimal(index);
	}

	public BigInteger getBigInteger(int index) {
		return jarray.getBigInteger(index);
	}

	public String getString(int index) {
		return jarray.getString(index);
	}

	public Date getDate(int index) {
		return jarray.getDate(index);
	}

	public java.sql.Date getSqlDate(int index) {
		return jarray.getSqlDate(index);
	}

	public Timestamp getTimestamp(int index) {
		return jarray.getTimestamp(index);
	}

	/**
	 * Returns the library's clone of the wrapped array, not a FastJsonArray.
	 */
	@Override
	public Object clone() {
		return jarray.clone();
	}

	/**
	 * Equality and hash code are taken from the wrapped array, so two wrappers compare by their
	 * contents.
	 */
	public boolean equals(Object obj) {
		return jarray.equals(obj);
	}

	public int hashCode() {
		return jarray.hashCode();
	}

	/**
	 * Always true, which lets callers that hold only the interface tell arrays from objects.
	 */
	public boolean isArray() {
		return true;
	}

	@Override
	public String toString() {
		return toString(jarray);
	}

	public static String toString(Object object) {
		return JSONArray.toJSONString(object);
	}

	/**
	 * Serializing and then parsing gives a deep copy, so nested values are not shared with the
	 * original. For example, [1,2].element(3) returns [1,2,3] and this array stays [1,2].
	 */
	public FastJsonArray element(Object e) {
		JSONArray ja = JSONObject.parseArray(JSONArray.toJSONString(jarray));
		ja.add(ja.size(),e);
		FastJsonArray jsonArray = new FastJsonArray(ja);
		return jsonArray;
	}

	public FastJsonArray element(int index, Object e) {
		JSONArray ja = JSONObject.parseArray(JSONArray.toJSONString(jarray));
		// An index inside 0..size-1 replaces that slot. A larger index appends at the end, so on a
		// two-element copy, index 5 puts e at position 2.
		if(index <= ja.size() - 1) {
			ja.set(index,e);
		} else{
			ja.add(ja.size(),e);
		}
		FastJsonArray jsonArray = new FastJsonArray(ja);
		return jsonArray;
	}

}
