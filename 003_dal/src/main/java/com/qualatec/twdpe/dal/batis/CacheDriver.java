/*
 * Implements the MyBatis Cache interface on top of a shared CacheSource chosen by the
 * "cacheConfiguration" component. Each key becomes a string made of a configured prefix plus a
 * name-based UUID. A local list records the keys this instance has touched, so that getSize and
 * clear work without querying the source.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.core.cache.CacheManager;
import com.qualatec.twdpe.core.cache.source.CacheSource;
import com.qualatec.twdpe.core.context.ContextManager;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.ibatis.cache.Cache;

public class CacheDriver implements Cache {

    private final ReadWriteLock _readWriteLock = new ReentrantReadWriteLock();

    private String _id;

    private LinkedList<String> _cacheKeys;

    private CacheSource _cacheSource;

    private String _keyPrefix;

    /**
     * 初始化一个新的Cache实现
     */
    public CacheDriver(String id) {
        _cacheKeys = new LinkedList<String>();

        _id = id;

        // Source and prefix are read once, at construction, and kept for the life of this
        // instance.
        CacheConfiguration cacheConfiguration = (CacheConfiguration) ContextManager.getComponentManager().getComponent("cacheConfiguration");

        _cacheSource = CacheManager.getInstance().getSources().get(cacheConfiguration.getCacheSource());

        _keyPrefix = cacheConfiguration.getKeyPrefix();
    }

    /**
     * 返回此缓存实例的Id
     */
    @Override
    public String getId() {
        return _id;
    }

    /**
     * 获取读写锁
     */
    @Override
    public ReadWriteLock getReadWriteLock() {
        return _readWriteLock;
    }

    /**
     * 获取缓存中的对象数
     * @return
     */
    @Override
    public int getSize() {
        // Counts the recorded keys, not the entries held in the source.
        return _cacheKeys.size();
    }

    /**
     * 根据键获取对象
     * @param key
     * @return
     */
    @Override
    public Object getObject(Object key) {
        String cacheKey = getCacheKey(key);

        Object value = _cacheSource.get(cacheKey);

        // The key is recorded whatever the source returned, and the contains check keeps the list
        // free of duplicates.
        synchronized (_cacheKeys) {
            if (!_cacheKeys.contains(cacheKey)) {
                _cacheKeys.add(cacheKey);
            }
        }

        return value;
    }

    /**
     * 设置键的对象
     * @param key
     * @param value
     */
    @Override
    public void putObject(Object key, Object value) {
        String cacheKey = getCacheKey(key);

        if (!_cacheKeys.contains(cacheKey)) {
            _cacheKeys.add(cacheKey);
        }

        _cacheSource.set(cacheKey, value);
    }

    /**
     * 根据键删除对象
     */
    @Override
    public Object removeObject(Object key) {
        String cacheKey = getCacheKey(key);

        _cacheKeys.remove(cacheKey);

        _cacheSource.remove(cacheKey);

        // Returns true whatever the source did with the key.
        return true;
    }

    /**
     * 清除缓存
     */
    @Override
    public void clear() {
        // Only keys recorded in this list are removed from the source; entries stored there under
        // other keys stay.
        for (int i = 0; i < _cacheKeys.size(); i++) {
            String cacheKey = _cacheKeys.get(i);
            _cacheSource.remove(cacheKey);
        }

        _cacheKeys.clear();
    }

    // 功能描述：获取缓存的键
    private String getCacheKey(Object key) {
        // For example, prefix "p:" and key 42 give "p:" followed by the 36-character type 3 UUID
        // built from the UTF-8 bytes of "42". Keys with equal string forms map to the same cache
        // key.
        return _keyPrefix + UUID.nameUUIDFromBytes(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
    }
}
