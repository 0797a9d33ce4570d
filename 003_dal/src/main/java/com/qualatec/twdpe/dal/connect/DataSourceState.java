/*
 * DataSource starts Closed, and open() moves it to Open.
 */
package com.qualatec.twdpe.dal.connect;

/**
 * 数据连接池状态.
 */
public enum DataSourceState {
    Closed, Open
}
