/*
 * Keeps a registry of IDataSource objects by name in a Hashtable, with one lazily created
 * singleton. The name "main" is the default pool. add refuses a second source with the same name.
 * getConnection wraps the pool's connection together with its dialect in a ConnectionHolder.
 */
package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.ArgumentExceptionUtil;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;

import java.util.Hashtable;
import java.util.Map;

/**
 * 数据源管理.
 */
public class DataSourceManager {

    /**
     * TwdpeDataSourceManager declares its own static getInstance and instance field, so the two
     * singletons are separate objects.
     */
    private static DataSourceManager instance;

    /**
     * A Hashtable rejects null keys, so adding a source whose name is null throws
     * NullPointerException.
     */
    private Map<String, IDataSource> sources = new Hashtable<String, IDataSource>();

    protected DataSourceManager() {
    }

    public synchronized static DataSourceManager getInstance() {
        if (instance == null) {
            instance = new DataSourceManager();
        }
        return instance;
    }

    /**
     * 获取默认数据库连接池.
     *
     * @return 默认数据库连接池
     */
    public IDataSource get() {
        // Skips the argument check and returns null when no "main" source is registered.
        return sources.get("main");
    }

    /**
     * 获取指定的数据库连接池.
     *
     * @param name
     *            名称
     * @return 数据库连接池
     */
    public IDataSource get(String name) {
        ArgumentExceptionUtil.checkNullOrEmptyString("name", name);
        // Returns null for an unknown name.
        IDataSource value = sources.get(name);
        return value;
    }

    /**
     * 从默认数据库连接池获取数据库连接.
     *
     * @return 数据库连接 。
     */
    public ConnectionHolder getConnection() {
        return getConnection("main");
    }

    /**
     * 从指定的数据库连接池获取数据库连接.
     *
     * @param name
     *            数据库连接池名称
     * @return 数据库连接对象。
     */
    public ConnectionHolder getConnection(String name) {
        // For an unknown name ds is null, and the next line throws NullPointerException.
        IDataSource ds = get(name);
        ConnectionHolder holder = new ConnectionHolder(ds.getConnection(),ds.getDialect());
        return holder;
    }

    /**
     * 判断数据库连接池中是否包含指定名称的数据库连接池.
     *
     * @param name
     *            数据库连接池名称
     * @return 是否存在
     */
    public boolean contains(String name) {
        ArgumentExceptionUtil.checkNullOrEmptyString("name", name);
        return sources.containsKey(name);
    };

    /**
     * 添加数据库连接池.
     *
     * @param connectionPool
     *            数据库连接池
     */
    public void add(IDataSource connectionPool) {
        ArgumentExceptionUtil.checkNull("connectionPool", connectionPool);
        // On a duplicate name the first source stays registered and the call throws.
        if (sources.containsKey(connectionPool.getName())) {
            throw ArgumentExceptionUtil.createArgument("connectionPool");
        }
        sources.put(connectionPool.getName(), connectionPool);
    }
}
