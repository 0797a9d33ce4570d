/*
 * Fetches a sequence's next value: the dialect of the data source returned by the manager's
 * no-argument get() builds the sequence SQL, which is passed in a map to the framework.nextValue
 * statement and read back as a Long.
 */
package com.qualatec.twdpe.dal.batis;

import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;

import java.util.Hashtable;
import java.util.Map;

public class SqlMapUtil {

    /**
     * 获取序列号下一个值
     * @param sequenceName 序列号名称
     * @return Long 序列号ID
     */
    public static Long nextValue(Session session, String sequenceName) {
        IDialect dialect = TwdpeDataSourceManager.getInstance().get().getDialect();
        String sql = dialect.getSequenceSql(sequenceName);
        Map map = new Hashtable();
        map.put("sql", sql);
        return (Long)session.selectOne("framework.nextValue", map);
    }

}
