/*
 * Adapts a fastjson JSONObject to java.util.Map and the project's JSON interfaces by holding one
 * JSONObject and forwarding most calls to it. Reading with get returns nested objects and arrays
 * as new FastJsonObject or FastJsonArray wrappers around the same nested node, so edits made
 * through them land in this tree. Writes go through put, which rebuilds project JsonObject and
 * JsonArray values as fastjson nodes from their text, or through element, which parses bracketed
 * strings. putAll chooses between the two by the type of the source map.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.qualatec.twdpe.core.util.json.IFormatJsonObject;
import com.qualatec.twdpe.core.util.json.JsonArray;
import com.qualatec.twdpe.core.util.json.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FastJsonObject implements Map<String, Object>, Json, IFormatJsonObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The second constructor keeps the passed instance instead of copying it, so the caller and
	 * this wrapper share one node.
	 */
	private JSONObject jobject = null;

	public FastJsonObject() {
		jobject = new JSONObject();
	}

	public FastJsonObject(JSONObject jobject) {
		this.jobject = jobject;
	}

	// Map接口方法 BEGIN

	public int size() {
		return jobject.size();
	}

	public boolean isEmpty() {
		return jobject.isEmpty();
	}

	public boolean containsKey(Object key) {
		return jobject.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return jobject.containsValue(value);
	}

	public Object get(Object key) {
		// A fresh wrapper is built on every call, so two gets of the same key return distinct
		// wrapper objects over one shared node.
		Object o = jobject.get(key);
		if (o instanceof JSONObject) {
			return new FastJsonObject((JSONObject) o);
		} else if (o instanceof JSONArray) {
			return new FastJsonArray((JSONArray) o);
		} else {
			return jobject.get(key);
		}
	}

	public FastJsonObject getJsonObject(String key) {
		return new FastJsonObject(jobject.getJSONObject(key));
	}

	public FastJsonArray getJsonArray(String key) {
		return new FastJsonArray(jobject.getJSONArray(key));
	}

	/**
	 * Uses the primitive getter, so a missing or null key reads as false instead of null; getInt,
	 * getLong and the other primitive getters give zero in that case.
	 */
	public boolean getBoolean(String key) {
		return jobject.getBooleanValue(key);
	}

	public Byte getByte(String key) {
		return jobject.getByte(key);
	}

	public byte getByteValue(String key) {
		return jobject.getByteValue(key);
	}

	public Short getShort(String key) {
		return jobject.getShort(key);
	}

	public short getShortValue(String key) {
		return jobject.getShortValue(key);
	}

	public Integer getInteger(String key) {
		return jobject.getInteger(key);
	}

	public int getInt(String key) {
		return jobject.getIntValue(key);
	}

	public long getLong(String key) {
		return jobject.getLongValue(key);
	}

	public long getLongValue(String key) {
		return jobject.getLongValue(key);
	}

	public Float getFloat(String key) {
		return jobject.getFloat(key);
	}

	public float getFloatValue(String key) {
		return jobject.getFloatValue(key);
	}

	public double getDouble(String key) {
		return jobject.getDoubleValue(key);
	}

	public double getDoubleValue(String key) {
		return jobject.getDoubleValue(key);
	}

	public BigDecimal getBigDecimal(String key) {
		return jobject.getBigDecimal(key);
	}

	public BigInteger getBigInteger(String key) {
		return jobject.getBigInteger(key);
	}

	public String getString(String key) {
		return jobject.getString(key);
	}

	public Date getDate(String key) {
		return jobject.getDate(key);
	}

	public java.sql.Date getSqlDate(String key) {
		return jobject.getSqlDate(key);
	}

	public Timestamp getTimestamp(String key) {
		return jobject.getTimestamp(key);
	}

	public Object put(String key, Object value) {
		if (value instanceof JsonObject) {
			// The value is copied by printing it with toString and parsing the text back, so later
			// edits to the passed JsonObject are not seen here.
			return jobject.put(key, JSONObject.parseObject(value.toString()));
		} else if (value instanceof JsonArray) {
			return this.put(key, JSONArray.parseArray(value.toString()));
		} else {
			return jobject.put(key, value);
		}
	}

	public void putAll(Map map) {
		// Keys from a JsonObject source are cast to String and go through put. Keys from any other
		// map are turned into text with String.valueOf, so a key of 1 is stored as "1", and their
		// values go through element, which may parse them.
		if (map instanceof JsonObject) {
			Iterator entries = map.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				this.put(key, value);
			}
		} else {
			Iterator entries = map.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				String key = String.valueOf(entry.getKey());
				Object value = entry.getValue();
				this.element(key, value);
			}
		}
	}

	public void clear() {
		jobject.clear();
	}

	public Object remove(Object key) {
		return jobject.remove(key);
	}

	public Set<String> keySet() {
		return jobject.keySet();
	}

	public Iterator<String> keys() {
		return keySet().iterator();
	}

	public Collection<Object> values() {
		return jobject.values();
	}

	public Set<Map.Entry<String, Object>> entrySet() {
		return jobject.entrySet();
	}

	@Override
	public Object clone() {
		return jobject.clone();
	}

	@Override
	public boolean equals(Object obj) {
		return jobject.equals(obj);
	}

	@Override
	public int hashCode() {
		return jobject.hashCode();
	}

	@Override
	public String toString() {
		// Serializes with WriteMapNullValue, so a key holding null prints as "key":null instead of
		// being dropped.
		return toString(this);
	}

	public static String toString(Object object) {
		SerializerFeature[] features = { SerializerFeature.WriteMapNullValue };
		return JSONObject.toJSONString(object, features);
	}

	public boolean has(String key) {
		return this.containsKey(key);
	}

	public boolean isArray() {
		return false;
	}

	public Object element(String key, Object value) {
		FastJsonObject jo = null;
		FastJsonObjectUtil fastJsonObjectUtil = new FastJsonObjectUtil();
		JsonArray ja = null;
		// Only String values are treated as objects. The text must start with '{' and its last '}'
		// must be the final character, so {"a":1} becomes a nested FastJsonObject, while "{a} x"
		// fails the test and is stored as plain text.
		if (value instanceof String && value.toString().startsWith("{")
				&& value.toString().lastIndexOf("}") == value.toString().length() - 1) {

			jo = fastJsonObjectUtil.fromObject(value.toString());
			return this.jobject.put(key, jo);
		} else if (value != null && value.toString().startsWith("[")
				&& value.toString().lastIndexOf("]") == value.toString().length() - 1) {
			ja = JsonArray.fromArray(value);
			return this.jobject.put(key, ja);
		}
		// Null and every value that fails both tests is stored unchanged.
		return this.jobject.put(key, value);
	}
}
