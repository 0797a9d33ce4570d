/*
 * Exercises the organisation service against the database on a small tree built with addOrg:
 * company C with sales and HR below it and north below sales. The test checks how the tree is read
 * upward and downward, how extension attributes are merged on modify, how a move rewrites the path
 * and how paged queries count. It also checks that removal is refused while children exist, that a
 * parentless company becomes a root and that duplicate codes are rejected.
 */
package com.qualatec.twdpe.base.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.pojo.Company;
import com.qualatec.twdpe.base.org.pojo.Department;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.OrgList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Organisations through OrgService of the started context, on MariaDB.
 */
public class OrgServiceTest extends OrgFixture {

    @Test
    public void companyAndDepartmentsFormATreeThatMovesAndKeepsExtensions() throws Exception {
        Org company = addOrg(null, "C");
        Org sales = addOrg(company.getOrgId(), "S");
        Org north = addOrg(sales.getOrgId(), "N");
        Map<String, Object> exts = new HashMap<String, Object>();
        exts.put("SHORTNAME", "hr");
        // Extension attributes passed at creation are stored with the org and read back through
        // getExts.
        Org hr = addOrg(company.getOrgId(), "H", exts);
        assertEquals("hr", orgs.getOrg(hr.getOrgId()).getExts().get("SHORTNAME"));

        // getCompany climbs from north through sales to the top org, company.
        assertEquals(company.getOrgId(), orgs.getCompany(north.getOrgId()).getOrgId());
        assertEquals(company.getOrgId(), orgs.getOrg(north.getOrgId()).getTopOrgId());
        List<Org> path = orgs.getPathOrgs(north.getOrgId());
        // The path runs from the root down: company, sales, north, so index 1 is sales.
        assertEquals(3, path.size());
        assertEquals(sales.getOrgId(), path.get(1).getOrgId());
        // By id the company has three orgs below it (sales, HR, north); by code with 1 only the
        // two direct children count, so the number limits the levels taken.
        assertEquals(3, orgs.getChildOrgs(company.getOrgId()).size());
        assertEquals(2, orgs.getChildOrgs(company.getOrgCode(), 1).size());

        // modify the name and the extension attributes (DP_ORG_EXT)
        Department change = new Department();
        change.setOrgId(hr.getOrgId());
        change.setOrgCode(hr.getOrgCode());
        change.setParentOrgId(company.getOrgId());
        change.setOrgName("Human resources");
        exts = new HashMap<String, Object>();
        exts.put("ADDRESS", "Floor 3");
        change.setExts(exts);
        orgs.modifyOrg(change);
        Org hrNow = orgs.getOrg(hr.getOrgCode());
        assertEquals("Human resources", hrNow.getOrgName());
        // SHORTNAME was not in this change yet survives it, so modifyOrg merges extension
        // attributes rather than replacing the set.
        assertEquals("hr", hrNow.getExts().get("SHORTNAME"));
        assertEquals("Floor 3", hrNow.getExts().get("ADDRESS"));
        // a second change of other attributes leaves the first ones as they are
        exts = new HashMap<String, Object>();
        exts.put("SHORTNAME", "HR");
        change.setExts(exts);
        orgs.modifyOrg(change);
        hrNow = orgs.getOrg(hr.getOrgCode());
        // An existing key is overwritten while ADDRESS, absent from this change, stays.
        assertEquals("HR", hrNow.getExts().get("SHORTNAME"));
        assertEquals("Floor 3", hrNow.getExts().get("ADDRESS"));

        // move HR under sales: its path follows
        orgs.moveOrg(hr.getOrgId(), sales.getOrgId());
        // The path is the semicolon-joined ids from the root, here company;sales;hr, and index 2
        // of the path list is HR itself.
        assertEquals(company.getOrgId() + ";" + sales.getOrgId() + ";" + hr.getOrgId(),
            orgs.getPathOrgs(hr.getOrgId()).get(2).getPath());

        // the tree of sales holds sales and what is below it
        OrgList salesTree = orgs.getOrgTree(sales.getOrgId());
        assertEquals(sales.getOrgId(), salesTree.getRoots().get(0).getOrgId());
        // Three entries: sales as the single root plus north and HR below it.
        assertEquals(3, salesTree.size());
        assertTrue(salesTree.containsKey(north.getOrgId()) && salesTree.containsKey(hr.getOrgId()));

        // paged children of sales; every org below the company
        Org example = new Org();
        example.setParentOrgId(sales.getOrgId());
        // Page 1 with size 1: the count reports both children of sales while the list holds one
        // row.
        Pagination page = orgs.queryOrgs(example, new Pagination(1, 1));
        assertEquals(2, page.getCount());
        assertEquals(1, page.getList().size());
        // Filtering by the company id counts the three orgs below it, not the company itself.
        assertEquals(3, orgs.queryOrgs(company.getOrgId(), new Org(), new Pagination(1, 10)).getCount());

        orgs.removeOrg(north.getOrgId());
        assertNull(orgs.getOrg(north.getOrgId()));
        assertFalse(orgs.getOrgTree(company.getOrgId()).containsKey(north.getOrgId()));
    }

    @Test
    public void removeIsRefusedWhileChildrenExist() throws Exception {
        Org company = addOrg(null, "C");
        addOrg(company.getOrgId(), "D");
        try {
            // The company still has D below it, so removal must throw DataExistException, and the
            // catch confirms the company is still in its tree.
            orgs.removeOrg(company.getOrgId());
            fail("removed an org with children");
        } catch (DataExistException e) {
            assertTrue(orgs.getOrgTree(company.getOrgId()).containsKey(company.getOrgId()));
        }
    }

    @Test
    public void aCompanyAddedWithoutAParentIsARoot() throws Exception {
        Company company = new Company();
        company.setOrgCode("R" + RUN);
        // Added directly instead of through addOrg, so this test deletes it itself in the finally
        // block.
        orgs.addOrg(company);
        try {
            // With no parent the path is just the org's own id as text.
            assertEquals(company.getOrgId().toString(), orgs.getOrg(company.getOrgId()).getPath());
        } finally {
            orgs.delete(company.getOrgId());
        }
    }

    @Test(expected = DataExistException.class)
    public void aSecondOrgWithTheSameCodeIsRefused() throws Exception {
        addOrg(null, "X");
        // The second call reuses code "X" + RUN and must throw DataExistException.
        addOrg(null, "X");
    }
}
