/*
 * Mutable holder for one column's metadata, filled through setters and exported by toData as an
 * IData keyed by fixed upper-case names, so readers of that map depend on those exact strings.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;

/**
 * 栏位信息
 */
public class ColumnInfo implements IColumn {

	private String columnName;
	private int columnType;
	private String columnDesc;
	private int columnSize;
	private int decimalDigits;
	/**
	 * key and nullable start false and the int fields 0 until a setter runs.
	 */
	private boolean key;
	private boolean nullable;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getColumnDesc() {
		return columnDesc;
	}

	public void setColumnDesc(String columnDesc) {
		this.columnDesc = columnDesc;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public void setDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * Builds a new DataMap on each call, so later changes to the map do not affect this object;
	 * the primitive fields go in boxed, and a null columnName or columnDesc is passed to put as
	 * null.
	 */
	public IData toData() {
		IData data = new DataMap();
		data.put("COLUMN_NAME", columnName);
		data.put("COLUMN_TYPE", columnType);
		data.put("COLUMN_DESC", columnDesc);
		data.put("COLUMN_SIZE", columnSize);
		data.put("DECIMAL_DIGITS", decimalDigits);
		data.put("KEY", key);
		data.put("NULLABLE", nullable);
		return data;
	}
}
