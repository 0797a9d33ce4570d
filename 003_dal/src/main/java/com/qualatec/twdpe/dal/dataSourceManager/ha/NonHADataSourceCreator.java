/*
 * Fallback creator that adds no high-availability wrapping: it returns the descriptor's target
 * data source unchanged.
 */
package com.qualatec.twdpe.dal.dataSourceManager.ha;

import com.qualatec.twdpe.dal.dataSourceManager.CobarDataSourceDescriptor;

import javax.sql.DataSource;

/**
 * 非高可用版本的数据源创建者。
 */
public class NonHADataSourceCreator implements IHADataSourceCreator {
	public DataSource createHADataSource(CobarDataSourceDescriptor config)
			throws Exception {
		return config.getTargetDataSource();
	}
}
