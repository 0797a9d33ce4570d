package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.core.data.IData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态SQL拼装：addSQL加入的片段中若有命名参数（:NAME）在参数中无值（null或空串），该片段不加入
 */
public class SQLParser {

	private static final Pattern NAMED_PARAMETER = Pattern.compile("(?<![:\\w]):(\\w+)");

	private final IData param;

	private final StringBuilder sql = new StringBuilder();

	public SQLParser(IData param) {
		this.param = param;
	}

	public void addSQL(String fragment) {
		Matcher m = NAMED_PARAMETER.matcher(fragment.replaceAll("'[^']*'", ""));
		while (m.find()) {
			Object value = param.get(m.group(1));
			if (value == null || "".equals(value)) {
				return;
			}
		}
		sql.append(fragment);
	}

	public String getSQL() {
		return sql.toString();
	}

	public IData getParam() {
		return param;
	}
}
