package com.qualatec.twdpe.dal.jdbc.info;

import com.qualatec.twdpe.core.data.IData;

/**
 * 表格参数定义接口
 */
public interface IColumn {
	/**
	 * 获取栏位名称
	 *
	 * @return 栏位名称
	 */
	public String getColumnName();

	public void setColumnName(String columnName);

	/**
	 * 获取栏位数据类型
	 *
	 * @return 栏位数据类型
	 */
	public int getColumnType();

	public void setColumnType(int columnType);

	/**
	 * 获取栏位中文描述
	 *
	 * @return 栏位中文描述
	 */
	public String getColumnDesc();

	public void setColumnDesc(String columnDesc);

	/**
	 * 获取栏位长度
	 *
	 * @return 栏位长度
	 */
	public int getColumnSize();

	public void setColumnSize(int columnSize);

	/**
	 * 获取栏位小数部分长度
	 *
	 * @return 栏位小数部分长度
	 */
	public int getDecimalDigits();

	public void setDecimalDigits(int decimalDigits);

	/**
	 * 获取栏位是否主键
	 *
	 * @return 栏位是否主键
	 */
	public boolean isKey();

	public void setKey(boolean key);

	/**
	 * 获取栏位是否允许空值
	 *
	 * @return 栏位是否允许空值
	 */
	public boolean isNullable();

	public void setNullable(boolean nullable);

	/**
	 * 转换成为Map包容器
	 *
	 * @return
	 */
	public IData toData();
}
