/*
 * Adapts a json-lib JSONObject to Map, Comparable and the project's JSON interfaces by forwarding
 * calls to one held JSONObject. get, getJsonArray and getJsonObject wrap nested values in
 * JsonLibObject or JsonLibArray, while entrySet, values, keys, keySet and element expose raw
 * json-lib content. put with a String key stores project JsonObject and JsonArray values as their
 * toString text; other values go to json-lib unchanged.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.IFormatJsonObject;
import com.qualatec.twdpe.core.util.json.JsonArray;
import com.qualatec.twdpe.core.util.json.JsonObject;
import com.qualatec.twdpe.core.util.json.fastjson.Json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class JsonLibObject implements Map, Comparable, IFormatJsonObject ,Json{

	// json加载后的Object
	private JSONObject jsonLibObject;

	/**
	 * 构建对象
	 */
	public JsonLibObject() {
		jsonLibObject = new JSONObject();
	}

	// Wraps the given object without copying; nested wrappers built by get share their data with
	// this object.
	protected JsonLibObject(JSONObject jobject) {
		this.jsonLibObject = jobject;
	}

	/**
	 * 清除对象数据
	 */
	public void clear() {
		this.jsonLibObject.clear();
	}

	/**
	 * 比较对象
	 */
	public int compareTo(Object o) {
		return this.jsonLibObject.compareTo(o);
	}

	/**
	 * 判断是否包含此KEY
	 */
	public boolean containsKey(Object key) {
		return this.jsonLibObject.containsKey(key);
	}

	/**
	 * 判断是否包含此内容
	 */
	public boolean containsValue(Object value) {
		return this.jsonLibObject.containsValue(value);
	}

	/**
	 * 设置此KEY的值
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public Object element(String key, Object value) {
		// Returns json-lib's own result, a raw JSONObject, not a JsonLibObject.
		return this.jsonLibObject.element(key, value);

	}

	/**
	 * 返回键值对集合
	 */
	public Set entrySet() {
		return this.jsonLibObject.entrySet();
	}

	/**
	 * 获取数据
	 */
	public Object get(Object key) {
		// Example: for content {"a":{"b":1}}, get("a") yields a JsonLibObject over the nested
		// object, get("b") on that yields 1, and a missing key yields whatever json-lib returns
		// for it.
		Object obj = this.jsonLibObject.get(key);
		if (obj instanceof JSONObject) {
			return new JsonLibObject((JSONObject) obj);
		} else if (obj instanceof JSONArray) {
			return new JsonLibArray((JSONArray) obj);
		}
		return obj;
	}

	/**
	 * 获取boolean数据
	 */
	public boolean getBoolean(String name) {
		return this.jsonLibObject.getBoolean(name);
	}

	/**
	 * 获取双精度浮点数
	 */
	public double getDouble(String name) {
		return this.jsonLibObject.getDouble(name);
	}

	/**
	 * 获取整型数据
	 */
	public int getInt(String name) {
		return this.jsonLibObject.getInt(name);
	}

	/**
	 * 获取Json数组
	 */
	public JsonLibArray getJsonArray(String name) {
		// Missing keys and keys of the wrong type are handled by json-lib's getJSONArray.
		return new JsonLibArray(this.jsonLibObject.getJSONArray(name));
	}

	/**
	 * 获取json对象
	 */
	public JsonLibObject getJsonObject(String name) {
		return new JsonLibObject(this.jsonLibObject.getJSONObject(name));
	}

	/**
	 * 获取长整型
	 */
	public long getLong(String name) {
		return this.jsonLibObject.getLong(name);
	}

	/**
	 * 获取字符串
	 */
	public String getString(String name) {
		return this.jsonLibObject.getString(name);
	}

	/**
	 * 查看具体key是否存在
	 */
	public boolean has(String name) {
		return this.jsonLibObject.has(name);
	}

	public int hashCode() {
		return this.jsonLibObject.hashCode();
	}

	public boolean isArray() {
		return this.jsonLibObject.isArray();
	}

	public boolean isEmpty() {
		return this.jsonLibObject.isEmpty();
	}

	public Iterator keys() {
		return this.jsonLibObject.keys();
	}

	public Set keySet() {
		return this.jsonLibObject.keySet();
	}

	// Example: putting a project JsonObject under "x" stores the text from its toString, leaving
	// any further conversion to json-lib.
	public Object put(String key, Object value) {
		if (value instanceof JsonObject) {
			return this.jsonLibObject.put(key, value.toString());
		} else if (value instanceof JsonArray) {
			return this.jsonLibObject.put(key, value.toString());
		} else {
			return this.jsonLibObject.put(key, value);
		}
	}

	// Overloads are chosen by static type, so a key whose declared type is Object comes here even
	// if it is a String at run time, skipping the conversion above.
	public Object put(Object key, Object value) {
		return this.jsonLibObject.put(key, value);
	}

	public void putAll(Map values) {
		this.jsonLibObject.putAll(values);
	}

	public Object remove(Object key) {
		return this.jsonLibObject.remove(key);
	}

	public int size() {
		return jsonLibObject.size();
	}

	public String toString() {
		return jsonLibObject.toString();
	}

	public Collection values() {
		return jsonLibObject.values();
	}

}
