/*
 * Exercises DictionaryService through the started context against the database: types and entries
 * are added, read, paged, modified and deleted, an over-long name is rejected, and an entry whose
 * type has child types cannot be deleted. Each test instance takes a fresh id from
 * System.nanoTime() so that rows from other runs do not collide, and each test removes what it
 * added.
 */
package com.qualatec.twdpe.base.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.dict.pojo.DictEntryInfo;
import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

public class DictionaryServiceTest {

    private final DictionaryService service = (DictionaryService) ContextManager.getComponentManager()
            .getComponent(DictionaryService.class.getName());
    /**
     * JUnit builds a new instance for every test method, so each test gets its own type id.
     */
    private final String id = "T" + System.nanoTime();

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    static DictTypeInfo type(String id, String name, String parentid) {
        DictTypeInfo type = new DictTypeInfo();
        type.setDicttypeid(id);
        type.setDicttypename(name);
        type.setParentid(parentid);
        return type;
    }

    static DictEntryInfo entry(String typeid, String id, String name, String parentId) {
        DictEntryInfo entry = new DictEntryInfo();
        entry.setDicttypeid(typeid);
        entry.setDictid(id);
        entry.setName(name);
        entry.setValue(name + "-value");
        entry.setParentId(parentId);
        return entry;
    }

    @Test
    public void typesAndEntriesAreAddedQueriedModifiedAndRemoved() throws Exception {
        String child = id + "c";
        assertTrue(service.addDictType(type(id, "地区", null)));
        assertTrue(service.addDictType(type(child, "省份", null)));
        // The child type is renamed and moved under the first type; the parent lookup and the
        // paged query below depend on that link.
        assertTrue(service.modifyDictType(type(child, "省", id)));
        assertEquals("省", service.getDictTypeByID(child).getDicttypename());
        assertEquals(child, service.queryDictTypeByParentID(id).get(0).getDicttypeid());
        assertFalse(service.checkParentDicttype(id, child));
        // Paging by the name 省 within parent id matches the child type alone.
        assertEquals(1, service.queryDictTypeByPage(new Pagination(1, 10), type(null, "省", id)).size());

        assertTrue(service.addDictEntry(entry(child, "GD", "广东", null)));
        assertTrue(service.addDictEntry(entry(child, "GZ", "广州", "GD")));
        assertTrue(service.modifyDictEntry(entry(child, "GZ", "广州市", "GD")));
        assertEquals("广州市", service.getDictEntryById(child, "GZ").getName());
        assertEquals(1, service.isExistDictEntry(child, "GZ"));
        assertEquals(2, service.queryDictEntryByTypeID(child).size());
        // GZ hangs under GD, so of the two entries only GD is a root.
        List<DictEntryInfo> roots = service.queryRootDictEntrys(child);
        assertEquals(1, roots.size());
        assertEquals("GD", roots.get(0).getDictid());
        // The condition 广州 finds the entry renamed to 广州市 but not 广东, so the name matches on a
        // part of it.
        assertEquals(1, service.queryDictEntryByPage(new Pagination(1, 10), entry(child, null, "广州", null)).size());

        assertTrue(service.deleteDictEntry(child, "GZ"));
        assertEquals(1, service.getDictEntrysByType(child).size());
        assertTrue(service.deleteDictEntryByTypeID(child));
        assertTrue(service.queryDictEntryByTypeID(child).isEmpty());
        service.deleteDictType(Arrays.asList(child, id));
        assertNull(service.getDictTypeByID(id));
    }

    @Test
    public void overLongNameIsRefused() throws Exception {
        // 51 characters of 名, one more than the 50 a type name may hold.
        char[] name = new char[51];
        Arrays.fill(name, '名');
        try {
            service.addDictType(type(id, new String(name), null));
            fail("over-long name accepted");
        } catch (BizBaseException e) {
            // The refused add must leave no row behind.
            assertNull(service.getDictTypeByID(id));
        }
    }

    @Test
    public void entryOfATypeWithChildTypesIsKept() throws Exception {
        // Adding a child type under id makes id a parent, which is what keeps the entry from being
        // deleted below.
        service.addDictType(type(id, "父", null));
        service.addDictType(type(id + "c", "子", id));
        service.addDictEntry(entry(id, "E", "项", null));
        try {
            assertFalse(service.deleteDictEntry(id, "E"));
            assertEquals(1, service.isExistDictEntry(id, "E"));
        } finally {
            service.deleteDictEntryByTypeID(id);
            service.deleteDictType(Arrays.asList(id + "c", id));
        }
    }
}
