/*
 * The two states a connection reports through IDataConnection.getState.
 */
package com.qualatec.twdpe.dal.connect;

/**
 * 数据连接的状态.
 */
public enum DataConnectionState {
    Closed, Open
}
