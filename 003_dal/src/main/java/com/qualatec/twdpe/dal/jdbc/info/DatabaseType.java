/*
 * Lists supported database kinds, each with a fixed integer code.
 */
package com.qualatec.twdpe.dal.jdbc.info;

public enum DatabaseType {
	/**
	 * The codes are explicit, not ordinals: mysql is declared second but reports 5.
	 */
	oracle(1),mysql(5),db2(2),mssqlserver(3),sysbase(4);

	private int dbType;

	private DatabaseType(int dbType){
		this.dbType = dbType;
	}

	public int getdbType(){
		return this.dbType;
	}
	
	
	public static void main(String[] args) {
		
		DatabaseType.valueOf("Mysql");
		
	}
}
