/*
 * Adapts a json-lib JSONArray to IFormatJsonArray by holding one JSONArray and forwarding almost
 * every call to it. get, getJsonArray and getJsonObject wrap nested json-lib arrays and objects in
 * JsonLibArray or JsonLibObject, so callers stay in the wrapper types. Iterators, subList,
 * toArray, remove and set hand back the raw json-lib values instead. discard and element wrap
 * whatever array json-lib returns, so chained calls keep the wrapper type.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.IFormatJsonArray;

import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressWarnings("rawtypes")
public class JsonLibArray implements IFormatJsonArray{

    /**
     * The backing array is held without copying, so changes made here and changes made directly to
     * the JSONArray are seen by both.
     */
    private JSONArray jarray;

    public JsonLibArray() {
        jarray = new JSONArray();
    }

    /**
     * Used inside the package to wrap arrays json-lib returns; the reference is stored as is, not
     * copied.
     */
    protected JsonLibArray(JSONArray json) {
        jarray = json;
    }

    public boolean add(Object value) {
        return jarray.add(value);
    }

    public boolean addAll(Collection collection) {
        return jarray.addAll(collection);
    }

    public boolean addAll(int index, Collection collection) {
        return jarray.addAll(index, collection);
    }

    public void clear() {
        jarray.clear();
    }

    public int compareTo(Object obj) {
        return jarray.compareTo(obj);
    }

    public boolean contains(Object o) {
        return jarray.contains(o);
    }

    public boolean containsAll(Collection collection) {
        return jarray.containsAll(collection);
    }

    /**
     * Removes the element from the backing array and wraps json-lib's returned array.
     */
    public JsonLibArray discard(int index) {
        return new JsonLibArray(jarray.discard(index));
    }

    public JsonLibArray discard(Object o) {
        return new JsonLibArray(jarray.discard(o));
    }

    /**
     * Appends through json-lib's element, which converts the value by json-lib rules before
     * storing it.
     */
    public JsonLibArray element(Object value) {
        return new JsonLibArray(jarray.element(value));
    }

    public JsonLibArray element(int index, Object value) {
        return new JsonLibArray(jarray.element(index, value));
    }

    /**
     * Example: if index 0 holds a JSONObject, the result is a JsonLibObject sharing that object,
     * and edits through it change this array's element. If index 1 holds the String "a", that
     * String comes back unchanged.
     */
    public Object get(int index) {
        Object o = jarray.get(index);
        if (o instanceof JSONArray){
            return new JsonLibArray((JSONArray) o);
        } else if (o instanceof JSONObject){
            return new JsonLibObject((JSONObject) o);
        } else {
            return jarray.get(index);
        }
    }

    public boolean getBoolean(int index) {
       return jarray.getBoolean(index);
    }

    public double getDouble(int index) {
        return jarray.getDouble(index);
    }

    public int getInt(int index) {
        return jarray.getInt(index);
    }

    /**
     * The typed getter is json-lib's, so json-lib decides what happens when the element is of
     * another type.
     */
    public JsonLibArray getJsonArray(int index) {
        return new JsonLibArray(jarray.getJSONArray(index));
    }

    public JsonLibObject getJsonObject(int index) {
        return new JsonLibObject(jarray.getJSONObject(index));
    }

    public long getLong(int index) {
        return jarray.getLong(index);
    }

    public String getString(int index) {
        return jarray.getString(index);
    }

    public int hashCode() {
        return jarray.hashCode();
    }

    public int indexOf(Object o) {
        return jarray.indexOf(o);
    }

    public boolean isArray() {
        return jarray.isArray();
    }

    public boolean isEmpty() {
        return jarray.isEmpty();
    }

    public boolean isExpandElements() {
       return jarray.isExpandElements();
    }

    /**
     * Yields raw json-lib elements, not wrappers, unlike get.
     */
    public Iterator iterator() {
        return jarray.iterator();
    }

    public String join(String separator) {
        return jarray.join(separator);
    }

    public String join(String separator, boolean stripQuotes) {
        return jarray.join(separator, stripQuotes);
    }

    public int lastIndexOf(Object o) {
        return jarray.lastIndexOf(o);
    }

    public ListIterator listIterator() {
        return jarray.listIterator();
    }

    public ListIterator listIterator(int index) {
        return jarray.listIterator(index);
    }

    /**
     * Returns the removed raw value, not wrapped.
     */
    public Object remove(int index) {
        return jarray.remove(index);
    }

    public boolean remove(Object o) {
        return jarray.remove(o);
    }

    public boolean removeAll(Collection collection) {
        return jarray.removeAll(collection);
    }

    public boolean retainAll(Collection collection) {
        return jarray.retainAll(collection);
    }

    /**
     * Returns the previous raw value at that index.
     */
    public Object set(int index, Object value) {
        return jarray.set(index, value);
    }

    public void setExpandElements(boolean expandElements) {
        jarray.setExpandElements(expandElements);
    }

    public int size() {
        return jarray.size();
    }

    /**
     * The sublist is json-lib's own view, not a JsonLibArray.
     */
    public List subList(int fromIndex, int toIndex) {
        return jarray.subList(fromIndex, toIndex);
    }

    public Object[] toArray() {
       return jarray.toArray();
    }

    public Object[] toArray(Object[] array) {
        return jarray.toArray( array );
    }

    public String toString() {
        return jarray.toString();
    }

    /**
     * indentFactor is passed to json-lib's pretty printer; the plain toString produces compact
     * text.
     */
    public String toString(int indentFactor) {
        return jarray.toString(indentFactor);
    }

    public String toString(int indentFactor, int indent) {
        return jarray.toString(indentFactor, indent);
    }

    /**
     * Writes the array's JSON text to the writer and returns what json-lib returns.
     */
    public Writer write(Writer writer) {
        return jarray.write(writer);
    }
}
