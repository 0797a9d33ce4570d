package com.qualatec.twdpe.dal.jdbc.dbutils;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.jdbc.info.IColumn;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * JDBC辅助方法
 */
public class DbUtils {

	public static void close(Connection conn) throws SQLException {
		if (conn != null) {
			conn.close();
		}
	}

	/**
	 * 由键名数组和值数组组成数据
	 */
	public static IData getDataByKeys(String[] keys, String[] values) {
		IData data = new DataMap();
		for (int i = 0; i < keys.length; i++) {
			data.put(keys[i], values[i]);
		}
		return data;
	}

	/**
	 * 取栏位名称和数据中该栏位的值（按栏位类型转换：非字符栏位的空串为null，日期时间栏位的字符串转为Timestamp）
	 *
	 * @return {栏位名称, 值}
	 */
	public static Object[] getObjectsByColumn(IColumn column, IData data) {
		String name = column.getColumnName();
		Object value = data.get(name);
		if (value instanceof String) {
			String str = ((String) value).trim();
			switch (column.getColumnType()) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.CLOB:
				break;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				value = str.length() == 0 ? null : str.indexOf('-') < 0 ? new Timestamp(Time.valueOf(str).getTime())
						: Timestamp.valueOf(str.length() == 10 ? str + " 00:00:00" : str);
				break;
			default:
				value = str.length() == 0 ? null : value;
			}
		}
		return new Object[] { name, value };
	}
}
