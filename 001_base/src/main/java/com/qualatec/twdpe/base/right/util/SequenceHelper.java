/*
 * Fetches the next value of a named sequence: the current data source's dialect writes the SQL,
 * which runs under key "sql" through the "framework.nextValue" statement, and the result is cast
 * to Long.
 */
package com.qualatec.twdpe.base.right.util;

import com.qualatec.twdpe.dal.batis.Session;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;

import java.util.Hashtable;
import java.util.Map;

public class SequenceHelper {

	public static Long nextSequenceVal(Session session, String sequenceName){
		IDialect dialect = TwdpeDataSourceManager.getInstance().get().getDialect();
		String sql = dialect.getSequenceSql(sequenceName);
		Map map = new Hashtable();
		map.put("sql", sql);
		return (Long)session.selectOne("framework.nextValue", map);
	}
}
