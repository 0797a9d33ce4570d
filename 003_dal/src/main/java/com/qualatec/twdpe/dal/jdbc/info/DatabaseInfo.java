package com.qualatec.twdpe.dal.jdbc.info;

/**
 * 数据库信息
 */
public class DatabaseInfo {

	private String dsName;
	private String userName;
	private DatabaseType dbType;

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDbType(DatabaseType dbType) {
		this.dbType = dbType;
	}
}
