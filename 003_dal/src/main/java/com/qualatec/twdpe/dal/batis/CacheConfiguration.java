/*
 * Mutable holder for two string settings, a cache source and a key prefix; nothing here checks or
 * defaults them, so unset fields read as null.
 */
package com.qualatec.twdpe.dal.batis;

public class CacheConfiguration {

    private String _cacheSource;

    private String _keyPrefix;

    /**
     * 获取类型
     * @return
     */
    public String getCacheSource() {
        return _cacheSource;
    }

    /**
     * 设置Cache类型
     * @param value
     */
    public void setCacheSource(String value) {
        _cacheSource = value;
    }

    /**
     * 获取Cache前缀
     * @return
     */
    public String getKeyPrefix() {
        return _keyPrefix;
    }

    /**
     * 设置Cache前缀
     * @param value
     */
    public void setKeyPrefix(String value) {
        _keyPrefix = value;
    }
}
