/*
 * Exposes a String-keyed map of connect.DataSource objects by forwarding every Map operation to
 * the pools field. It can be passed anywhere a Map is expected, and setPools can swap the backing
 * map.
 */
package com.qualatec.twdpe.dal.datasource;

import com.qualatec.twdpe.dal.connect.DataSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataSourceGather implements Map<String, DataSource> {

	private Map<String, DataSource> pools = new HashMap<String, DataSource>();

	public Map<String, DataSource> getPools() {
		return pools;
	}

	/**
	 * Stores the given reference instead of copying it, so later changes made through either
	 * reference are seen by both. A null map makes every Map call throw NullPointerException.
	 */
	public void setPools(Map<String, DataSource> pools) {
		this.pools = pools;
	}

	@Override
	public void clear() {
		pools.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return pools.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return pools.containsValue(value);
	}

	/**
	 * The raw-typed views come straight from the backing map, so removing from them also removes
	 * entries from pools.
	 */
	@Override
	public Set entrySet() {
		return pools.entrySet();
	}

	@Override
	public DataSource get(Object key) {
		return (DataSource) pools.get(key);
	}

	@Override
	public boolean isEmpty() {
		return pools.isEmpty();
	}

	@Override
	public Set keySet() {
		return pools.keySet();
	}

	@Override
	public DataSource remove(Object key) {
		return pools.remove(key);
	}

	@Override
	public int size() {
		return pools.size();
	}

	@Override
	public Collection values() {
		return pools.values();
	}

	@Override
	public DataSource put(String key, DataSource value) {
		return pools.put(key, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends DataSource> m) {
		pools.putAll(m);
	}

}
