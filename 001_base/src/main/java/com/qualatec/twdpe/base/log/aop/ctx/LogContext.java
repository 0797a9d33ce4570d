/*
 * Per-thread attribute store for log interception, plus switches that turn logging off for the
 * whole process or for the current thread. Every LogContext instance reads and writes the same
 * static thread-local map, so instances carry no state of their own, and getInstance only ensures
 * that the map exists on the calling thread. Typed getters convert stored values to strings or
 * numbers and return null on a type mismatch.
 */
package com.qualatec.twdpe.base.log.aop.ctx;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class LogContext {
	private static ThreadLocal<Map<String, Object>> attributes = new ThreadLocal();
	/**
	 * Process-wide switch: disable sets it false for all threads, and nothing here sets it back.
	 */
	private static volatile boolean aopSupported = true;

	private static final ThreadLocal<Boolean> disabled = new ThreadLocal();

	private LogContext() {
		if (attributes.get() == null)
			attributes.set(new HashMap());
	}

	public static void suspend(boolean sus) {
		disabled.set(Boolean.valueOf(sus));
	}

	public static void disable() {
		aopSupported = false;
	}

	/**
	 * True when this thread is suspended or logging is disabled globally; an unset thread flag
	 * defers to the global switch.
	 */
	public static boolean isSuspend() {
		return disabled.get() == null ? isDisable() : (((Boolean)disabled.get()).booleanValue()) || (isDisable());

	}

	public static boolean isSkip(String action, String method)
	{
		return LogConfiguration.isSkip(action, method);
	}

	public static boolean isDisable() {
		return !aopSupported;
	}

	public static LogContext getInstance() {
		return new LogContext();
	}

	public void setProperties() {
	}

	
	public void putAll(Map<String,Object> attrs){
		if (attributes.get() == null)
			attributes.set(new HashMap());
		((Map<String,Object>)attributes.get()).putAll(attrs);
		
	}

	public void put(String key, Object attr) {
		if (attributes.get() == null)
			attributes.set(new HashMap());
		((Map<String, Object>) attributes.get()).put(key, attr);
	}

	public Object get(String key) {
		if (attributes.get() == null)
			return null;
		return ((Map<String, Object>)attributes.get()).get(key);
	}

	public Map<String, Object> getAttributes() {
		return attributes.get();
	}

	/**
	 * This getter and the ones below read the map without a null check, so an instance must have
	 * been created on this thread first.
	 */
	public HttpSession getHttpSession(String key) {
		Object obj = ((Map) attributes.get()).get(key);

		if ((obj instanceof HttpSession)) {
			return ((HttpSession) obj);
		}
		return null;
	}

	public HttpServletRequest getHttpRequest(String key) {
		Object obj = ((Map)attributes.get()).get(key);
	
		if ((obj instanceof HttpServletRequest)) {
			return (HttpServletRequest) obj;
		}
		return null;
	}

	public String getString(String key) {
		Object obj = ((Map) attributes.get()).get(key);
 
		String res = null;
		if (((obj instanceof String)) || ((obj instanceof Character)) || ((obj instanceof Integer))
				|| ((obj instanceof Long)) || ((obj instanceof Float)) || ((obj instanceof Double))
				|| ((obj instanceof Boolean))) {
			res = obj.toString().trim();
		}

		// Blank text, including whitespace-only text, is returned as null.
		return (res == null) || ("".equals(res)) ? null : res;
	}

	/**
	 * Unwraps the first element of a non-empty array before converting, so {" 42 "} gives 42;
	 * blank results become null.
	 */
	public String getProperty(String key) {
		Object obj = attributes.get().get(key);

		String res = null;
		if ((obj != null) && (obj.getClass().isArray()) && (Array.getLength(obj) > 0)) {
			obj = Array.get(obj, 0);
		}
		if (((obj instanceof String)) || ((obj instanceof Character)) || ((obj instanceof Integer))
				|| ((obj instanceof Long)) || ((obj instanceof Float)) || ((obj instanceof Double))
				|| ((obj instanceof Boolean))) {
			res = obj.toString().trim();
		}

		return (res == null) || ("".equals(res)) ? null : res.trim();
	}

	/**
	 * Integer.decode accepts hex and octal forms, so 0x1F gives 31 and 010 gives 8; a Long outside
	 * int range or non-numeric text gives null.
	 */
	public Integer getInteger(String key) {
		Object obj = ((Map) attributes.get()).get(key);

		if ((obj instanceof Integer)) {
			return ((Integer) obj);
		}
		if (((obj instanceof Long)) || ((obj instanceof String)) || ((obj instanceof Character))) {
			try {
				return Integer.decode(obj.toString());
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Same conversion for long values, so an Integer or numeric String widens to a Long; text that
	 * does not decode gives null.
	 */
	public Long getLong(String key) {
		Object obj = ((Map) attributes.get()).get(key);

		if ((obj instanceof Long)) {
			return ((Long) obj);
		}
		if (((obj instanceof Integer)) || ((obj instanceof String)) || ((obj instanceof Character))) {
			try {
				return Long.decode(obj.toString());
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		return null;
	}
}
