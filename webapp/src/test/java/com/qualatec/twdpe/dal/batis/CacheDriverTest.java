/*
 * Checks that a mapper statement with a memcached cache serves its second read from the cache.
 * Rows are written with plain JDBC on the default data source, bypassing MyBatis, and read through
 * the cachetest mapper. A mapper update then has to clear the cached entry.
 */
package com.qualatec.twdpe.dal.batis;

import static org.junit.Assert.assertEquals;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

public class CacheDriverTest {

    static class TestDao extends SessionDaoSupport {
    }

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    /**
     * Runs SQL over a raw connection from the default source, so MyBatis and its cache do not see
     * the change.
     */
    private static void execute(String sql) throws Exception {
        Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
        try {
            conn.createStatement().execute(sql);
        } finally {
            conn.close();
        }
    }

    /**
     * Reads NAME of the row with this id through the cached statement; it fails with a
     * NullPointerException if no row is found.
     */
    private static Object name(TestDao dao, long id) {
        return ((Map) dao.getSession().selectOne("cachetest.get", id)).get("NAME");
    }

    @Test
    public void statementWithCacheDriverReadsASecondTimeFromMemcached() throws Exception {
        TestDao dao = new TestDao();
        // a new id each run: memcached outlives the test
        long id = System.currentTimeMillis();
        // Creates the table only if it is missing, so the test runs on a fresh or a reused
        // database.
        execute("create table if not exists CACHE_TEST (ID bigint primary key, NAME varchar(50))");
        execute("insert into CACHE_TEST (ID, NAME) values (" + id + ", 'first')");

        assertEquals("first", name(dao, id));
        // changed behind MyBatis's back: the second read comes from the cache
        execute("update CACHE_TEST set NAME = 'changed' where ID = " + id);
        assertEquals("first", name(dao, id));

        // an update through the mapper clears its cache
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("ID", id);
        row.put("NAME", "renamed");
        dao.getSession().update("cachetest.rename", row);
        assertEquals("renamed", name(dao, id));
    }
}
