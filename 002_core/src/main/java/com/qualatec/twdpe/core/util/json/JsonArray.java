/*
 * Wraps an IFormatJsonArray and picks its backend, json-lib or fastjson, from the jsonname key of
 * the config resource bundle. The no-arg constructor and the static helpers read that setting each
 * time they run, and this class keeps no cached copy. Most methods forward straight to the wrapped
 * array. Methods that hand back nested arrays or objects rewrap them in JsonArray or JsonObject,
 * so callers stay on the neutral types.
 */
package com.qualatec.twdpe.core.util.json;

import com.qualatec.twdpe.core.util.json.fastjson.FastJsonArray;
import com.qualatec.twdpe.core.util.json.fastjson.FastJsonArrayUtil;
import com.qualatec.twdpe.core.util.json.fastjson.Json;
import com.qualatec.twdpe.core.util.json.jsonlib.JsonLibArray;
import com.qualatec.twdpe.core.util.json.jsonlib.JsonLibArrayUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.ResourceBundle;

public class JsonArray implements Json {
    private static final long serialVersionUID = 1L;
    private IFormatJsonArray formatJsonArray;
    private static IFormatJsonArrayUtil formatJsonArrayUtil;

    /**
     * Any failure to load the bundle or find the key is swallowed and leaves the empty string,
     * which then falls back to jsonlib. So with no config present the result is jsonlib.
     */
    public static String getJsonName() {
        String jsonname = "";
        try {
            ResourceBundle resource = ResourceBundle.getBundle("config");
            jsonname = resource.getString("jsonname");
        } catch (Exception e) {
        }
        if ("".equals(jsonname) || jsonname == null) {
            jsonname = "jsonlib";
        }
        return jsonname;

    }

    /**
     * Every name other than jsonlib, including an unknown one, yields the fastjson helper, which
     * matches the no-arg constructor's choice. A new helper is built on each call.
     */
    public static IFormatJsonArrayUtil getJsonArrayUtil() {
        if (getJsonName().equals("fastjson")) {
            return new FastJsonArrayUtil();
        } else if (getJsonName().equals("jsonlib")) {
            return new JsonLibArrayUtil();
        } else {
            return new FastJsonArrayUtil();
        }
    }

    /**
     * Chooses the backend from getJsonName. For example, jsonname=fastjson, or any unknown value,
     * gives a FastJsonArray.
     */
    public JsonArray() {
        if (getJsonName().equals("jsonlib")) {
            formatJsonArray = new JsonLibArray();
        } else {
            formatJsonArray = new FastJsonArray();
        }

    }

    /**
     * Adopts the given array as is; nothing is copied here, so changes through either reference
     * reach the same object.
     */
    public JsonArray(IFormatJsonArray jsonArray) {
        formatJsonArray = jsonArray;
    }

    @Override
    public String toString() {
        return formatJsonArray.toString();
    }

    /**
     * A JsonArray is rendered through its wrapped array, and anything else goes to the configured
     * helper.
     */
    public static String toString(Object o) {
        if (o instanceof JsonArray) {
            return ((JsonArray) o).toString();
        }
        return getJsonArrayUtil().toString(o);
    }

    /**
     * Given a JsonArray, this returns the same instance with no conversion. Otherwise the helper
     * converts o and the result is wrapped.
     */
    public static JsonArray fromArray(Object o) {
        if (o instanceof JsonArray) {
            return (JsonArray) o;
        }
        return new JsonArray(getJsonArrayUtil().fromObject(o));
    }

    public boolean add(Object object) {
        return formatJsonArray.add(object);
    }

    public void clear() {
        formatJsonArray.clear();
    }

    public boolean contains(Object o) {
        return formatJsonArray.contains(o);
    }

    public boolean containsAll(Collection collection) {
        return formatJsonArray.containsAll(collection);
    }

    /**
     * The backend's result always gets a new wrapper, even if the backend returned this same
     * array.
     */
    public JsonArray element(Object object) {
        return new JsonArray(formatJsonArray.element(object));
    }

    public JsonArray element(int i, Object object) {
        return new JsonArray(formatJsonArray.element(i, object));
    }

    /**
     * Nested arrays and objects come back as JsonArray or JsonObject wrappers, and any other value
     * is returned unchanged.
     */
    public Object get(int i) {
        Object obj = formatJsonArray.get(i);
        if (obj instanceof IFormatJsonArray) {
            return new JsonArray((IFormatJsonArray) formatJsonArray.get(i));
        } else if (obj instanceof IFormatJsonObject) {
            return new JsonObject((IFormatJsonObject) formatJsonArray.get(i));
        }
        return obj;
    }

    public boolean getBoolean(int i) {
        return formatJsonArray.getBoolean(i);
    }

    public double getDouble(int i) {
        return formatJsonArray.getDouble(i);
    }

    public int getInt(int i) {
        return formatJsonArray.getInt(i);
    }

    /**
     * Index and type checks happen in the backend, and the result is wrapped as a neutral type.
     */
    public JsonArray getJsonArray(int i) {
        return new JsonArray(formatJsonArray.getJsonArray(i));
    }

    public JsonObject getJsonObject(int i) {
        return new JsonObject(formatJsonArray.getJsonObject(i));
    }

    public long getLong(int i) {
        return formatJsonArray.getLong(i);
    }

    public String getString(int i) {
        return formatJsonArray.getString(i);
    }

    public int indexOf(Object o) {
        return formatJsonArray.indexOf(o);
    }

    public boolean isArray() {
        return formatJsonArray.isArray();
    }

    public boolean isEmpty() {
        return formatJsonArray.isEmpty();
    }

    /**
     * Iterators come straight from the backend, so unlike get, nested elements are not rewrapped.
     */
    public Iterator iterator() {
        return formatJsonArray.iterator();
    }

    public ListIterator listIterator() {
        return formatJsonArray.listIterator();
    }

    public Object[] toArray() {
        return formatJsonArray.toArray();
    }

    public int size() {
        return formatJsonArray.size();
    }

    public boolean remove(Object object) {
        return formatJsonArray.remove(object);
    }

}
