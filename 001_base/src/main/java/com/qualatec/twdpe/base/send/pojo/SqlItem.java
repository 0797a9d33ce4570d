/*
 * Bundles a named SQL statement with the name of the data source to run it on, as three plain
 * strings.
 */
package com.qualatec.twdpe.base.send.pojo;

/**
 * SMS SQL配置项：名称、SQL及数据源
 */
public class SqlItem {

	private String name;
	private String sql;
	private String dataSource;

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}
