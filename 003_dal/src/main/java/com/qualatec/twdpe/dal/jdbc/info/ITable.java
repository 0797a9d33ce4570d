/*
 * Describes a database table's metadata as read-write properties (remarks, catalog, name, schema
 * and type) and lets an implementation export them as an IData map container, as IColumn does for
 * a single column.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import com.qualatec.twdpe.core.data.IData;

/**
 * 表格参数定义接口
 */
public interface ITable {

	/**
	 * 获取表格中文描述
	 *
	 * @return 中文描述
	 */
	public String getRemarks();

	public void setRemarks(String remarks);

	/**
	 * 获取表格所属目录名
	 *
	 * @return
	 */
	public String getTableCat();

	public void setTableCat(String tableCat);

	/**
	 * 获取表格名称
	 *
	 * @return
	 */
	public String getTableName();

	public void setTableName(String tableName);

	/**
	 * 获取表格所属模式名
	 *
	 * @return
	 */
	public String getTableSchem();

	public void setTableSchem(String schem);

	/**
	 * 获得表格类型
	 *
	 * @return
	 */
	public String getTableType();

	public void setTableType(String tableType);

	/**
	 * 转换成为Map包容器
	 *
	 * @return
	 */
	public IData toData();
}
