/*
 * Map-style JSON object that forwards every operation to a backend picked from the "jsonname" key
 * of the "config" resource bundle. "fastjson" selects the fast-json classes, and any other value
 * selects the json-lib ones. Each instance keeps the IFormatJsonObject chosen when it was built.
 * The static helpers read the setting again and create a new util on every call, so a changed
 * setting affects new objects only. get wraps nested backend values so callers keep working
 * through this facade.
 */
package com.qualatec.twdpe.core.util.json;

import com.qualatec.twdpe.core.util.json.fastjson.FastJsonObject;
import com.qualatec.twdpe.core.util.json.fastjson.FastJsonObjectUtil;
import com.qualatec.twdpe.core.util.json.fastjson.Json;
import com.qualatec.twdpe.core.util.json.jsonlib.JsonLibObject;
import com.qualatec.twdpe.core.util.json.jsonlib.JsonLibObjectUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class JsonObject implements Json, Map<String, Object> {
	private static IFormatJsonObjectUtil formatJsonObjectUtil = null;
	private IFormatJsonObject formatJsonObject = null;

	/**
	 * Any failure while loading the bundle or reading the key is swallowed. The null or empty
	 * result then falls back to "jsonlib", so a missing config file never stops JSON handling.
	 */
	public static String getJsonName() {
		String jsonName = null;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("config");
			jsonName = bundle.getString("jsonname");
		} catch (Exception e) {
		}
		// The empty-string check comes first on a literal, so a null jsonName cannot throw here.
		if ("".equals(jsonName) || jsonName == null) {
			jsonName = "jsonlib";
		}
		return jsonName;
	}

	/**
	 * The match is exact and case-sensitive. "FastJson", "jsonlib" or a typo all pick
	 * JsonLibObjectUtil.
	 */
	public static IFormatJsonObjectUtil getJsonObjectUtil() {
		if (getJsonName().equals("fastjson")) {
			return new FastJsonObjectUtil();
		} else {
			return new JsonLibObjectUtil();
		}
	}

	/**
	 * The backend is fixed here for this object's lifetime. Values it holds come from the same
	 * library, which is what get relies on when it wraps them.
	 */
	public JsonObject() {
		if (getJsonName().equals("fastjson")) {
			this.formatJsonObject = new FastJsonObject();
		} else {
			this.formatJsonObject = new JsonLibObject();
		}
	}

	public JsonObject(IFormatJsonObject json) {
		this.formatJsonObject = json;
	}

	/**
	 * An existing JsonObject is returned as is, not copied. Anything else is converted by the util
	 * of the currently configured backend.
	 */
	public static JsonObject fromObject(Object object) {
		if (object instanceof JsonObject) {
			return (JsonObject) object;
		}
		return new JsonObject(getJsonObjectUtil().fromObject(object));
	}

	/**
	 * For an existing JsonObject, config is not applied, because the instance is returned
	 * unchanged.
	 */
	public static JsonObject fromObject(Object object, JsonFormatConfig config) {
		if (object instanceof JsonObject) {
			return (JsonObject) object;
		}
		return new JsonObject(getJsonObjectUtil().fromObject(object, config));
	}

	// 将JSONObject对象转换为java.Bean对象
	@SuppressWarnings("unchecked")
	public static Object toBean(Object object, Class beanClass) {
		return getJsonObjectUtil().toBean(object, beanClass);
	}

	public int size() {
		return formatJsonObject.size();
	}

	public boolean isEmpty() {
		return formatJsonObject.isEmpty();
	}

	public boolean containsKey(Object key) {
		return formatJsonObject.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return formatJsonObject.containsValue(value);
	}

	/**
	 * Nested backend arrays and objects come back as new JsonArray or JsonObject wrappers. For
	 * example, "{"a":{"b":1}}".get("a") yields a JsonObject. Scalars and null are returned
	 * unchanged.
	 */
	public Object get(Object key) {
		Object object = formatJsonObject.get(key);
		if (object instanceof IFormatJsonArray) {
			return new JsonArray((IFormatJsonArray) formatJsonObject.get(key));
		} else if (object instanceof IFormatJsonObject) {
			return new JsonObject((IFormatJsonObject) formatJsonObject.get(key));
		} else {
			return object;
		}
	}

	/**
	 * Each call builds a new wrapper around whatever the backend returns for the key.
	 */
	public JsonObject getJsonObject(String key) {
		return new JsonObject(formatJsonObject.getJsonObject(key));
	}

	public JsonArray getJsonArray(String key) {
		return new JsonArray(formatJsonObject.getJsonArray(key));
	}

	public boolean getBoolean(String key) {
		return formatJsonObject.getBoolean(key);
	}

	public void clear() {
		formatJsonObject.clear();
	}

	public Object element(String key, Object value) {
		return formatJsonObject.element(key, value);
	}

	public double getDouble(String key) {
		return formatJsonObject.getDouble(key);
	}

	public int getInt(String key) {
		return formatJsonObject.getInt(key);
	}

	public long getLong(String key) {
		return formatJsonObject.getLong(key);
	}

	public String getString(String key) {
		return formatJsonObject.getString(key);
	}

	public boolean has(String key) {
		return formatJsonObject.has(key);
	}

	public boolean isArray() {
		return formatJsonObject.isArray();
	}

	public Iterator keys() {
		return formatJsonObject.keys();
	}

	public Set keySet() {
		return formatJsonObject.keySet();
	}

	public String toString() {
		return formatJsonObject.toString();
	}

	/**
	 * A JsonObject renders through its own backend. Any other object is serialized by the util of
	 * the currently configured backend.
	 */
	public static String toString(Object object) {
		if (object instanceof JsonObject) {
			return ((JsonObject) object).toString();
		}
		return getJsonObjectUtil().toString(object);
	}

	public Object put(String key, Object value) {
		return formatJsonObject.put(key, value);
	}

	public void putAll(Map map) {
		formatJsonObject.putAll(map);
	}

	public Object remove(Object key) {
		return formatJsonObject.remove(key);
	}

	public Set entrySet() {
		return formatJsonObject.entrySet();
	}

	public Collection<Object> values() {
		return null;
	}
}
