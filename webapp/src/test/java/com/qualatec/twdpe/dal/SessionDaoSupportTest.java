/*
 * Exercises the MyBatis session from a SessionDaoSupport subclass against the daltest mapper. It
 * covers insert, update, delete, single and list selects, a paged select that fills a Pagination,
 * a select into a given List type, and sequence values. One test builds on its own earlier steps.
 * After ids 1 to 3 are inserted, id 2 is renamed and id 3 is deleted, so the later selects see
 * exactly two rows.
 */
package com.qualatec.twdpe.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

public class SessionDaoSupportTest {

    /**
     * A distinct List class, so the typed selectList can be checked to return an instance of the
     * requested type.
     */
    public static class Row extends ArrayList<Object> {
    }

    /**
     * An empty subclass, only there to reach getSession from SessionDaoSupport.
     */
    static class TestDao extends SessionDaoSupport {
    }

    /**
     * Keys are upper case to match the parameter names the daltest statements are called with.
     */
    static Map<String, Object> row(long id, String name, int amount) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("ID", id);
        row.put("NAME", name);
        row.put("AMOUNT", amount);
        return row;
    }

    @Before
    public void prepare() throws Exception {
        DalFixture.prepare();
    }

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    @Test
    public void daoWritesReadsPagesAndTakesSequenceValues() throws Exception {
        TestDao dao = new TestDao();
        // Inserts rows 1, 2 and 3 with amounts 10, 20 and 30; each insert must report one affected
        // row.
        for (int i = 1; i <= 3; i++) {
            assertEquals(1, dao.getSession().insert("daltest.insert", row(i, "n" + i, i * 10)));
        }
        assertEquals(1, dao.getSession().update("daltest.rename", row(2, "two", 0)));
        assertEquals(1, dao.getSession().delete("daltest.delete", 3L));
        assertEquals("two", ((Map) dao.getSession().selectOne("daltest.get", 2L)).get("NAME"));
        assertNull(dao.getSession().selectOne("daltest.get", 3L));

        Map<String, Object> min = new HashMap<String, Object>();
        min.put("MIN", 0);
        // With MIN 0 both remaining rows match (amounts 10 and 20), so the list holds two rows.
        assertEquals(2, dao.getSession().selectList("daltest.list", min).size());

        // Page 2 with a size of 1: two matching rows give two pages, and the second page holds the
        // single row "two"; count and allPage are filled in by the select.
        Pagination page = new Pagination(2, 1);
        List second = dao.getSession().selectList("daltest.list", min, page);
        assertEquals(1, second.size());
        assertEquals("two", ((Map) second.get(0)).get("NAME"));
        assertEquals(2, page.getCount());
        assertEquals(2, page.getAllPage());

        List typed = dao.getSession().selectList("daltest.list", min, Row.class);
        assertTrue(typed instanceof Row);
        assertEquals(2, typed.size());

        // Two calls in a row must give consecutive values, e.g. 41 then 42.
        Long first = SqlMapUtil.nextValue(dao.getSession(), "SEQ_DAL_TEST");
        assertEquals(first + 1, SqlMapUtil.nextValue(dao.getSession(), "SEQ_DAL_TEST").longValue());
    }
}
