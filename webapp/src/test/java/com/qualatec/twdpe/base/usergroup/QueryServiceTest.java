/*
 * Tests the query service, which stores a named set of conditions (field, operator, value) and
 * resolves them to the ids of matching users. The class extends OrgFixture, whose addOrg and
 * addUser create the org and users a query can find. The service is fetched from the context's
 * component manager each time a test instance is built. A run string, unique to the instance, is
 * used as query name suffix and as creator id, so a listing by creator sees only that test's
 * queries. Each test deletes the query it made before it ends.
 */
package com.qualatec.twdpe.base.usergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.org.OrgFixture;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceListItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceTreeItemInfo;
import com.qualatec.twdpe.base.usergroup.service.QueryManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Queries (users selected by conditions on their fields) through QueryManagerService of the started context, on MariaDB;
 * fields and operators as usergroup.sql seeds them (2 ORGID number, 1 USERCODE text, 3 DUTYTYPE list; 1 between, 2 like, 3 equal)
 */
public class QueryServiceTest extends OrgFixture {

    /**
     * Looked up for every new test instance, with the service's fully qualified class name as the
     * component key.
     */
    final QueryManagerService queries = (QueryManagerService) ContextManager.getComponentManager()
            .getComponent("com.qualatec.twdpe.base.usergroup.service.QueryManagerService");

    final String run = Long.toString(System.nanoTime(), 36);

    /**
     * Builds one condition from a field id, an operator id and the value compared with it.
     */
    static QueryItemInfo item(int fieldId, int operatorId, String value) {
        QueryItemInfo item = new QueryItemInfo();
        item.setFieldId(fieldId);
        item.setOperatorId(operatorId);
        item.setItemValue(value);
        return item;
    }

    /**
     * Saves the query header and its items in one call, passed under "Query" and "QueryItems", and
     * returns the id the service wrote back into the header.
     */
    int addQuery(QueryItemInfo... items) throws BizBaseException {
        QueryInfo query = new QueryInfo();
        query.setQueryName("q" + run);
        query.setCreatorId(run);
        query.setCreateTime(new Date());
        assertEquals("1", queries.addQuery(data("Query", query, "QueryItems", Arrays.asList(items))).get("RESULT"));
        return query.getQueryId();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void queryIsDefinedRunListedAndRemoved() throws Exception {
        Org company = addOrg(null, "UG");
        addUser(company, "qa", "pw");
        User b = addUser(company, "qb", "pw");

        // These counts depend on the seeded field, operator and list tables, and change if that
        // seed data changes.
        assertEquals(4, queries.getQueryFields().size());
        assertEquals(3, queries.getQueryOperators().size());
        // Field 3 is the list field, whose source is a fixed list of two items.
        assertEquals(2, queries.getSourceListItems(data("FieldId", 3)).size());
        // For field 2 the source is the org tree; the loop keeps the entry whose value is the new
        // org's id, and since that org was added with a null parent its parent value is "-1".
        List<SourceTreeItemInfo> orgs = queries.getSourceTreeItems(data("FieldId", 2));
        SourceTreeItemInfo found = null;
        for (SourceTreeItemInfo org : orgs) {
            if (org.getItemValue().equals(String.valueOf(company.getOrgId()))) {
                found = org;
            }
        }
        assertEquals("-1", found.getParentValue());

        // users of the company whose code holds "qb"
        int id = addQuery(item(2, 3, String.valueOf(company.getOrgId())), item(1, 2, "qb"));
        IData key = data("QueryId", id);
        // The first condition (field 2, operator 3) keeps users of the new org, and the second
        // (field 1, operator 2) keeps codes containing "qb", so of qa and qb only b's id is
        // returned, as a string.
        assertEquals(Collections.singletonList(String.valueOf(b.getUserId())), queries.getQueryUsers(key));
        // Both conditions were stored as separate items.
        assertEquals(2, queries.getQueryItems(key).size());
        List<QueryInfo> mine = (List<QueryInfo>) queries.queryQueriesByPage(data("CreatorId", run)).get("LIST");
        assertEquals(id, mine.get(0).getQueryId());

        // Deleting a query also removes its items, so getQueryItems on the same key returns an
        // empty list.
        assertEquals("1", queries.deleteQueries(Collections.singletonList(id)).get("RESULT"));
        assertNull(queries.getQuery(key));
        assertEquals(0, queries.getQueryItems(key).size());
    }

    @Test
    public void aRangeWithoutItsUpperBoundIsAnError() throws Exception {
        // Operator 1 (between) is given a single value; saving succeeds, and the service throws
        // BizBaseException only when the query is run.
        int id = addQuery(item(2, 1, "1"));
        try {
            queries.getQueryUsers(data("QueryId", id));
            fail("a range of one value was run");
        } catch (BizBaseException e) {
            // expected
        } finally {
            // Deletes the query whether or not the exception came.
            queries.deleteQueries(Collections.singletonList(id));
        }
    }
}
