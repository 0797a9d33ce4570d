/*
 * Exercises the position and area services against the database. Positions are tied to orgs built
 * with addOrg and queried either for one org or for an org together with those above it, with
 * duplicate codes refused. Areas form a tree keyed by code plus RUN: the service must refuse a
 * move that would make an area the child of its own child and the removal of an area that still
 * has children. Each test deletes what it added in a finally block.
 */
package com.qualatec.twdpe.base.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.pojo.Area;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.base.org.service.AreaService;
import com.qualatec.twdpe.base.org.service.PositionService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import org.junit.Test;

/**
 * Positions (PositionService) and areas (AreaService) of the started context, on MariaDB.
 */
public class PositionAreaTest extends OrgFixture {

    /**
     * Both services are taken from the component manager when the test instance is created, so the
     * context must be up by then.
     */
    private final PositionService positions = ContextManager.getComponentManager().getComponent(PositionService.class);
    private final AreaService areas = ContextManager.getComponentManager().getComponent(AreaService.class);

    /**
     * Adds a position named "Manager" under the org with code + RUN; the tests then read
     * getPositionId from the returned object, so they rely on the add filling in the id.
     */
    private Position addPosition(Org org, String code) throws DataExistException {
        Position position = new Position();
        position.setOrgId(org.getOrgId());
        position.setPosiCode(code + RUN);
        position.setPosiName("Manager");
        positions.addPosition(position);
        return position;
    }

    @Test
    public void positionsAreAddedModifiedQueriedByOrgAndRemoved() throws Exception {
        Org company = addOrg(null, "C");
        Org sales = addOrg(company.getOrgId(), "S");
        Position head = addPosition(company, "P1");
        Position seller = addPosition(sales, "P2");
        try {
            seller.setPosiName("Seller");
            positions.modifyPosition(seller);
            assertEquals("Seller", positions.getPosition(seller.getPositionId()).getPosiName());

            // the positions of sales and of the orgs above it
            assertEquals(2, positions.queryPositions(sales.getOrgId(), new Position(), new Pagination(1, 10)).getCount());
            Position example = new Position();
            example.setOrgId(sales.getOrgId());
            // An example with orgId matches that org alone, so only seller counts.
            assertEquals(1, positions.queryPositions(example, new Pagination(1, 10)).getCount());

            try {
                // "P1" + RUN is already used by head in the company, so codes must be unique
                // across orgs, not just within one.
                addPosition(sales, "P1");
                fail("a second position with the same code");
            } catch (DataExistException e) {
            }

            positions.removePosition(seller.getPositionId());
            // After removePosition the sales query finds nothing.
            assertEquals(0, positions.queryPositions(example, new Pagination(1, 10)).getCount());
        } finally {
            // deletePosition runs in finally for both positions, also after removePosition, so
            // nothing is left behind if an assertion fails.
            positions.deletePosition(head.getPositionId());
            positions.deletePosition(seller.getPositionId());
        }
    }

    /**
     * Builds an area whose code and parent code carry the RUN suffix and whose name is the bare
     * code; a null parent gives a root area.
     */
    private Area area(String code, String up) {
        Area area = new Area();
        area.setArea(code + RUN);
        area.setAreaName(code);
        area.setUpArea(up == null ? null : up + RUN);
        return area;
    }

    @Test
    public void areasFormATreeThatRefusesLoopsAndRemovingParents() throws Exception {
        // A is a root and B sits below it; the rest of the test depends on that shape.
        areas.addArea(area("A", null));
        areas.addArea(area("B", "A"));
        try {
            assertTrue(isRoot("A" + RUN));
            assertFalse(isRoot("B" + RUN));
            Area move = area("A", "B");
            try {
                // Putting A under B would close a loop A→B→A, so IllegalLevelException is
                // required.
                areas.modifyArea(move);
                fail("made an area the child of its child");
            } catch (IllegalLevelException e) {
            }
            try {
                // A still has B below it, so removal must throw ExistChildrenException.
                areas.removeArea("A" + RUN);
                fail("removed an area with children");
            } catch (ExistChildrenException e) {
            }

            // The parent stays A, so only the name changes.
            Area rename = area("B", "A");
            rename.setAreaName("Bee");
            areas.modifyArea(rename);
            assertEquals("Bee", areas.getArea("B" + RUN).getAreaName());
            Pagination page = areas.queryAreas(new Area(), new Pagination(1, 1));
            assertEquals(1, page.getList().size());
            // Page size 1 returns a single row while the count covers at least A and B; other
            // areas in the database may raise it.
            assertTrue(page.getCount() >= 2);
            // B goes first because A cannot be removed while B is below it.
            areas.removeArea("B" + RUN);
            areas.removeArea("A" + RUN);
            assertEquals(0, areas.queryAreas(area("A", null), new Pagination(1, 10)).getList().size());
        } finally {
            // Deleting in finally cleans up whichever of the two areas is still present.
            areas.deleteArea("B" + RUN);
            areas.deleteArea("A" + RUN);
        }
    }

    /**
     * Linear scan of the root areas comparing codes; true when the given code is among them.
     */
    private boolean isRoot(String code) {
        for (Area root : areas.getRootAreas()) {
            if (code.equals(root.getArea())) {
                return true;
            }
        }
        return false;
    }
}
