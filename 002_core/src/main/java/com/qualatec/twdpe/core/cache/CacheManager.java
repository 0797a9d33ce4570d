/*
 * Process-wide registry of named memcached cache sources, built once from the cache section of the
 * app config. getInstance creates and fills the instance on the first call; getObject, setObject
 * and removeObject then look up the named source and forward the key to it.
 */
package com.qualatec.twdpe.core.cache;

import com.qualatec.twdpe.core.cache.source.CacheSource;
import com.qualatec.twdpe.core.config.ConfigException;
import com.qualatec.twdpe.core.config.ConfigManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：缓存管理，按名称取得缓存源
 * 说明：缓存源来自config.app的cache段，键为缓存名，值为memcached服务器地址列表（"host:port host:port"）
 */
public final class CacheManager {

	private static final String CacheSection = "cache";

	private static CacheManager _instance;

	private Map<String, CacheSource> _sources = new HashMap<String, CacheSource>();

	private CacheManager() {

	}

	/**
	 * Synchronized, and init runs before the assignment, so no caller sees an unfilled instance;
	 * if init throws, _instance stays null and the next call tries again.
	 */
	public static synchronized CacheManager getInstance() {
		if (_instance == null) {
			CacheManager manager = new CacheManager();
			manager.init();
			_instance = manager;
		}
		return _instance;
	}

	public Map<String, CacheSource> getSources() {
		return _sources;
	}

	public Object getObject(String cacheName, String key) {
		return getSource(cacheName).get(key);
	}

	public void setObject(String cacheName, String key, Serializable value) {
		getSource(cacheName).set(key, value);
	}

	public void removeObject(String cacheName, String key) {
		getSource(cacheName).remove(key);
	}

	/**
	 * Unknown cache names throw ConfigException instead of returning null.
	 */
	private CacheSource getSource(String cacheName) {
		CacheSource source = _sources.get(cacheName);
		if (source == null) {
			throw new ConfigException("未配置缓存源：" + cacheName);
		}
		return source;
	}

	private void init() {
		Map<String, String> sources = ConfigManager.getInstance().getAppConfig().get(CacheSection);
		if (sources == null) {
			throw new ConfigException("config.app中缺少cache段");
		}
		for (Map.Entry<String, String> entry : sources.entrySet()) {
			_sources.put(entry.getKey(), new CacheSource(entry.getKey(), entry.getValue()));
		}
	}
}
