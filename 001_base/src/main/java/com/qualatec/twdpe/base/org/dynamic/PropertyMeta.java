/*
 * Holds one dynamic table property definition: the column, the Java and JDBC type names, the
 * property name and whether it is the database key.
 */
package com.qualatec.twdpe.base.org.dynamic;

/**
 * 动态表的属性定义（dynamic-table.xml 中的 property 元素）
 */
public class PropertyMeta {
	private String column;
	private String javaType;
	private String jdbcType;
	private String name;
	/**
	 * false until setDbKey is called.
	 */
	private boolean dbKey;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public String getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(String jdbcType) {
		this.jdbcType = jdbcType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDbKey() {
		return dbKey;
	}

	public void setDbKey(boolean dbKey) {
		this.dbKey = dbKey;
	}
}
