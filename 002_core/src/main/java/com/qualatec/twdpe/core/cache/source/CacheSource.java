/*
 * Wraps one memcached client for a named source, turning each client failure into a
 * BaseRuntimeException that names the source and the key.
 */
package com.qualatec.twdpe.core.cache.source;

import com.qualatec.twdpe.core.exception.BaseRuntimeException;

import java.io.IOException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;

/**
 * 功能：一个命名的缓存源，对应一组memcached服务器
 * 说明：servers为memcached的服务器地址列表，格式为"host:port host:port"
 */
public class CacheSource {

	private final String _name;

	private final MemcachedClient _client;

	/**
	 * Servers is a space-separated host:port list parsed by AddrUtil, e.g. "hostA:11211
	 * hostB:11211"; the client connects here, at construction.
	 */
	public CacheSource(String name, String servers) {
		_name = name;
		try {
			_client = new XMemcachedClientBuilder(AddrUtil.getAddresses(servers)).build();
		} catch (IOException e) {
			throw new BaseRuntimeException("缓存源" + name + "连接失败：" + servers, e);
		}
	}

	public Object get(String key) {
		try {
			return _client.get(key);
		} catch (Exception e) {
			throw new BaseRuntimeException("缓存源" + _name + "读取失败：" + key, e);
		}
	}

	public void set(String key, Object value) {
		try {
			// Expiry 0 means memcached does not expire the entry by time.
			_client.set(key, 0, value);
		} catch (Exception e) {
			throw new BaseRuntimeException("缓存源" + _name + "写入失败：" + key, e);
		}
	}

	public void remove(String key) {
		try {
			_client.delete(key);
		} catch (Exception e) {
			throw new BaseRuntimeException("缓存源" + _name + "删除失败：" + key, e);
		}
	}
}
