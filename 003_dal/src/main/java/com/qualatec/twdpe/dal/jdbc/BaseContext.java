package com.qualatec.twdpe.dal.jdbc;

/**
 * 数据基类（BaseData）所在的上下文
 */
public interface BaseContext {
}
