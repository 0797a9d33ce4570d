package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;

import java.sql.Connection;

/**
 * 数据连接池接口.
 */
public interface IDataSource {

    /**
     * 获取名称.
     *
     * @return 名称
     */
    String getName();

    /**
     * 获取数据库方言.
     *
     * @return 数据库方言
     */
    IDialect getDialect();

    /**
     * 获取数据库连接池状态.
     *
     * @return 状态
     */
    DataSourceState getState();

    /**
     * 获取数据库连接.
     *
     * @return 数据库连接
     */
    Connection getConnection();

    /**
     * 打开数据库连接池.
     */
    void open();

    /**
     * 关闭数据库连接池.
     */
    void close();
}
