/*
 * Session attributes are stored, read and removed in a shared cache through the CacheManager
 * singleton, all under one cache name taken from the "session" section of the app config. Each
 * method catches any exception and only logs it, so callers never see a failure. A failed write
 * leaves the cache unchanged, and a failed read returns null.
 */
package com.qualatec.twdpe.web.session.service;

import com.qualatec.twdpe.core.cache.CacheManager;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.web.commons.LogHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能：将CacheManager进一步封装
 * 说明：本类从CacheManager中获取属性，设置属性
 * 
 */
public class MemCacheService implements LogHandler{
	/**
	 * This is read once when the class loads, so every instance uses the same cache name, and
	 * later changes to the config are not seen.
	 */
	private static String cacheName = ConfigManager.getInstance().getAppConfig().get("session").get("cacheName");
	
	public void setAttribute(String name,Object value){
		try {
			// The cast happens inside the try, so a value that is not Serializable is logged and
			// dropped, not stored.
			CacheManager.getInstance().setObject(cacheName,name,(Serializable)value);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	public void updateAttribute(String name,Object value){
		try {
			// This makes the same call as setAttribute, so an update is just an overwrite of the
			// same key.
			CacheManager.getInstance().setObject(cacheName,name,(Serializable)value);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	public Object getAttribute(String name){
		Object value = null;
		try {
			// A name that was never set and a failed lookup both leave value as null, so callers
			// cannot tell them apart.
			value = CacheManager.getInstance().getObject(cacheName,name);
			log.debug("cacheName.........."+cacheName+".........name......"+name+".....value............"+value);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return value;
	}
	
	public void removeAttribute(String name){
		try {
			CacheManager.getInstance().removeObject(cacheName,name);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Stores a string and a HashMap, then reads both back to check a round trip through the cache.
	 */
	public static void main(String [] args){
		
		MemCacheService test = new MemCacheService();
		log.info("test app begin.");
		Map map = new HashMap();
		map.put("myName", "testuser");
		test.setAttribute("test","this is testuser test.");
		test.setAttribute("map",map);
		log.info(test.getAttribute("test").toString());
		Map mapVal = (Map)test.getAttribute("map");
		log.info(mapVal.get("myName").toString());
		log.info("test app end.");
	}

}
