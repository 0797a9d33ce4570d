package com.qualatec.twdpe.dal.jdbc;

import java.util.Locale;

/**
 * 分析查询语句最后的 order by 子句：排序列及各列的排序方向
 */
public class SqlAnalyse {

	private final StringBuilder orderCols = new StringBuilder();

	private final StringBuilder sort = new StringBuilder();

	public SqlAnalyse(String sql) {
		String lower = sql.toLowerCase(Locale.ENGLISH).replaceAll("\\s+", " ");
		int index = lower.lastIndexOf(" order by ");
		if (index == -1) {
			return;
		}
		String[] items = lower.substring(index + " order by ".length()).split(",");
		for (int i = 0; i < items.length; i++) {
			String[] words = items[i].trim().split(" ");
			String column = words[0].substring(words[0].lastIndexOf('.') + 1);
			String direction = words.length > 1 && "desc".equals(words[1]) ? "desc" : "asc";
			orderCols.append(i == 0 ? "" : ",").append(column);
			sort.append(i == 0 ? "" : ",").append(direction);
		}
	}

	/**
	 * @return 是否有排序子句
	 */
	public Boolean getIsSort() {
		return orderCols.length() > 0;
	}

	/**
	 * @return 排序列，逗号分隔
	 */
	public String getOrderCols() {
		return orderCols.toString();
	}

	/**
	 * @return 各排序列的方向（asc/desc），逗号分隔
	 */
	public String getSort() {
		return sort.toString();
	}
}
