/*
 * Tests DaoManager against the DAL_TEST table, which DalFixture prepares fresh before each test.
 * The first test covers inserts, updates, deletes and key lookups, then parameterized and built
 * queries, paging, counting and reordering a list by a second query. The second covers database
 * time, sequences, UUIDs, a function and a procedure. Rows are data maps keyed by column name, and
 * the context is destroyed after the class.
 */
package com.qualatec.twdpe.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.dal.jdbc.DaoManager;
import com.qualatec.twdpe.dal.jdbc.SQLParser;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType.DataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

public class DaoManagerTest {

    @Before
    public void prepare() throws Exception {
        DalFixture.prepare();
    }

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    /**
     * Builds a row; the id becomes the last digit of the CREATED day, so only ids 1 to 9 give a
     * valid value.
     */
    static IData data(long id, String name, int amount) {
        IData data = new DataMap();
        data.put("ID", id);
        data.put("NAME", name);
        data.put("AMOUNT", amount);
        data.put("CREATED", "2024-01-0" + id);
        return data;
    }

    @Test
    public void daoManagerWritesQueriesAndPagesATable() {
        DaoManager dao = new DaoManager();
        // Rows after the inserts: 1 "b" 30, 2 "a" 20, 3 "c" 10.
        assertEquals(1, dao.insert("DAL_TEST", data(1, "b", 30)));
        IDataset more = new DatasetList();
        more.add(data(2, "a", 20));
        more.add(data(3, "c", 10));
        assertEquals(2, dao.insert("DAL_TEST", more).length);

        // Only the columns present are updated, matched on the primary key ID, so row 3 is renamed
        // "cc" and keeps its amount.
        IData change = new DataMap();
        change.put("ID", 3L);
        change.put("NAME", "cc");
        assertEquals(1, dao.update("DAL_TEST", change));
        assertEquals("cc", dao.queryByPK("DAL_TEST", change).get("NAME"));
        // Column names and values are passed as string arrays; removing row 2 leaves rows 1 ("b",
        // 30) and 3 ("cc", 10).
        assertEquals(1, dao.delete("DAL_TEST", new String[] { "ID" }, new String[] { "2" }));
        assertNull(dao.queryByPK("DAL_TEST", new String[] { "ID" }, new String[] { "2" }));

        IData param = new DataMap();
        param.put("MIN", 5);
        // :MIN is bound by name from param; both remaining rows have AMOUNT above 5.
        IDataset rows = dao.queryList("select * from DAL_TEST where AMOUNT > :MIN order by ID", param);
        assertEquals(2, rows.size());
        assertEquals("b", ((IData) rows.get(0)).get("NAME"));
        // The datetime comes back with a time part, and only its first 19 characters are compared.
        assertEquals("2024-01-01 00:00:00", ((IData) rows.get(0)).get("CREATED").toString().substring(0, 19));

        // SQLParser leaves out the fragment whose parameter has no value
        SQLParser parser = new SQLParser(param);
        parser.addSQL("select * from DAL_TEST where AMOUNT > :MIN");
        parser.addSQL(" and NAME = :NAME");
        assertEquals(2, dao.queryList(parser).size());

        // Page 2 with one row per page: in ID order that is row 3, and the page receives the total
        // count of 2.
        Pagination page = new Pagination(2, 1);
        IDataset second = dao.queryList("select * from DAL_TEST order by ID", page);
        assertEquals(1, second.size());
        assertEquals("cc", ((IData) second.get(0)).get("NAME"));
        assertEquals(2, page.getCount());
        assertEquals(2, dao.getCount("select * from DAL_TEST"));

        // The unordered list is reordered by the order of the second query; by ascending AMOUNT,
        // "cc" (10) comes before "b" (30).
        List sorted = dao.queryList("select * from DAL_TEST");
        dao.collectionSort(sorted, "select * from DAL_TEST order by AMOUNT");
        assertEquals("cc", ((IData) sorted.get(0)).get("NAME"));
    }

    @Test
    public void daoManagerReadsTimeSequenceUuidAndCallsRoutines() {
        DaoManager dao = new DaoManager();
        assertNotNull(dao.getDBCurrTime());
        assertTrue(dao.getDBSysTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Each call takes the next sequence value, so the string is one more than the int read
        // before it.
        int next = dao.getSequenceInt("SEQ_DAL_TEST");
        assertEquals(String.valueOf(next + 1), dao.getSequenceStr("SEQ_DAL_TEST"));
        // 32 characters, a UUID written without hyphens.
        assertEquals(32, dao.getUuid().length());

        // The function's return value comes back under "DEF_RESULT": 2 + 3 = 5.
        IData sum = dao.callFunc("DAL_TEST_ADD", Arrays.asList(new ParamItem("A", 2, DataType.ftInteger),
                new ParamItem("B", 3, DataType.ftInteger)), DataType.ftInteger);
        assertEquals(5, ((Number) sum.get("DEF_RESULT")).intValue());
        // B is given no value and receives the procedure's out parameter under its own name: 4 * 2
        // = 8.
        IData doubled = dao.callProc("DAL_TEST_DOUBLE", Arrays.asList(new ParamItem("A", 4, DataType.ftInteger),
                new ParamItem("B", DataType.ftInteger)));
        assertEquals(8, ((Number) doubled.get("B")).intValue());
    }
}
