/*
 * Checks against the running services that a user with one part-time account in a sub-org shares a
 * single staff record with it. It also checks that a staff change reaches both accounts, and that
 * paging, moving and removing behave as expected. Orgs and users come from the OrgFixture helpers;
 * the part-time account is added through addPartUser for the main user.
 */
package com.qualatec.twdpe.base.org;

import static org.junit.Assert.assertEquals;

import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Users and their staff records through UserService of the started context, on MariaDB.
 */
public class UserServiceTest extends OrgFixture {

    @Test
    public void usersWithStaffArePartTimeModifiedMovedQueriedAndRemoved() throws Exception {
        Org company = addOrg(null, "C");
        Org sales = addOrg(company.getOrgId(), "S");
        Org hr = addOrg(company.getOrgId(), "H");
        User user = addUser(company, "u", "pw");
        User part = addPartUser(user, sales);

        // The test expects the staff values that addUser sets up for the user code "u": real name
        // "Real u" and the IDCARD extension "IDu".
        Staff staff = users.getStaff(user.getStaffId());
        assertEquals("Real u", staff.getRealName());
        assertEquals("IDu", staff.getExts().get("IDCARD"));
        assertEquals(company.getOrgId(), staff.getOrgId());
        // getPartUsers lists only the extra accounts of the staff and not the main one, so a
        // single entry in sales is expected.
        List<User> parts = users.getPartUsers(user.getStaffId());
        assertEquals(1, parts.size());
        assertEquals(sales.getOrgId(), parts.get(0).getOrgId());

        // a new real name and an extension attribute (DP_STAFF_EXT), synchronised to every account
        Staff change = new Staff();
        // Ids and codes are copied from the stored staff so the update reaches that record; only
        // the real name and the extensions change.
        change.setStaffId(staff.getStaffId());
        change.setUserCode(staff.getUserCode());
        change.setStaffCode(staff.getStaffCode());
        change.setRealName("Renamed");
        Map exts = new HashMap();
        exts.put("IDCARD", "110105");
        change.setExts(exts);
        User modify = new User();
        modify.setUserId(user.getUserId());
        modify.setStaffId(user.getStaffId());
        modify.setStaff(change);
        users.modifyUser(modify);
        // The part-time account's display name follows the staff's real name, so a change made
        // through the main account shows on it too.
        assertEquals("Renamed", users.getUser(part.getUserId()).getDisplayName());
        assertEquals("Renamed", users.getUser(user.getUserId()).getStaff().getRealName());
        assertEquals("110105", users.getStaff(user.getStaffId()).getExts().get("IDCARD"));

        // the users of the company and the orgs below it, paged
        Pagination page = users.queryOrgUsers(company.getOrgId(), new User(), new Pagination(1, 1));
        // With page 1 of one row, the count totals both accounts (the main one in the company, the
        // part-time one in sales below it) while the list holds just one.
        assertEquals(2, page.getCount());
        assertEquals(1, page.getList().size());

        // Moving the account to hr also moves its staff record, as the two asserts after it check.
        users.moveUserOrg(user.getUserId(), hr.getOrgId());
        assertEquals(hr.getOrgId(), users.getUser(user.getUserId()).getOrgId());
        assertEquals(hr.getOrgId(), users.getStaff(user.getStaffId()).getOrgId());

        User example = new User();
        example.setUserCode(staff.getUserCode());
        // Both accounts share the user code, so the query by code finds two; removing the
        // part-time one leaves only the main.
        assertEquals(2, users.queryUsers(example, new Pagination(1, 10)).getCount());
        users.removeUser(part.getUserId());
        assertEquals(1, users.queryUsers(example, new Pagination(1, 10)).getCount());
    }

    @Test
    public void deletingAPartTimeAccountKeepsTheStaffOfTheMainAccount() throws Exception {
        Org company = addOrg(null, "C");
        User user = addUser(company, "u", "pw");
        User part = addPartUser(user, addOrg(company.getOrgId(), "S"));
        // deleteUser on a part-time account leaves the staff it shares with the main account in
        // place.
        users.deleteUser(part.getUserId());
        assertEquals("Real u", users.getStaff(user.getStaffId()).getRealName());
    }
}
