package com.qualatec.twdpe.dal;

import java.util.List;

/**
 * SQL拼装工具
 */
public class SqlUtil {

	/**
	 * 生成 in 条件，如 u.ORGID in (1,2,3)
	 *
	 * @param column 列名
	 * @param values 值列表
	 * @return in 条件
	 */
	public static String getInCondition(String column, List<Long> values) {
		if (values.isEmpty()) {
			return "1=0";
		}
		StringBuilder sb = new StringBuilder(column).append(" in (");
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(values.get(i));
		}
		return sb.append(")").toString();
	}
}
