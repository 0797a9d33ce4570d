package com.qualatec.twdpe.dal.dataSourceManager;

import javax.sql.DataSource;

/**
 * 数据源描述：被描述的目标数据源
 */
public class CobarDataSourceDescriptor {

	private DataSource targetDataSource;

	public DataSource getTargetDataSource() {
		return targetDataSource;
	}

	public void setTargetDataSource(DataSource targetDataSource) {
		this.targetDataSource = targetDataSource;
	}
}
