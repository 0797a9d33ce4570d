package com.qualatec.twdpe.base.org;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.org.pojo.Company;
import com.qualatec.twdpe.base.org.pojo.Department;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;

/**
 * Services of the started context; orgs and users added with codes unique to the run, removed after each test.
 */
public abstract class OrgFixture {

    /**
     * Milliseconds mod 100000000 in base 36 give at most 6 characters and repeat about every 27.8
     * hours. The value is static, so all tests in one JVM share it, and codes only stay unique
     * because each test's rows are removed after it.
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 100000000, 36);

    protected final OrgService orgs = ContextManager.getComponentManager().getComponent(OrgService.class);
    protected final UserService users = ContextManager.getComponentManager().getComponent(UserService.class);
    private final List<Long> orgIds = new ArrayList<Long>();
    private final List<Long> userIds = new ArrayList<Long>();

    /** the IData that the services take, from keys and values in turn */
    public static IData data(Object... kv) {
        IData d = new DataMap();
        // Takes keys and values in turn. An odd count throws ArrayIndexOutOfBoundsException, a key
        // that is not a String throws ClassCastException, and no arguments gives an empty map.
        for (int i = 0; i < kv.length; i += 2) {
            d.put((String) kv[i], kv[i + 1]);
        }
        return d;
    }

    /** adds a company (parent null) or a department under parent */
    protected Org addOrg(Long parent, String code) throws DataExistException {
        return addOrg(parent, code, null);
    }

    /** adds an org with extension attributes (DP_ORG_EXT) */
    protected Org addOrg(Long parent, String code, Map<String, Object> exts) throws DataExistException {
        Org org = parent == null ? new Company() : new Department();
        // A company gets the parent id -1.
        org.setParentOrgId(parent == null ? -1L : parent);
        org.setOrgCode(code + RUN);
        org.setExts(exts);
        orgs.addOrg(org);
        // Inserted at the front so that removeAdded deletes the latest org first: a department
        // before the org above it.
        orgIds.add(0, org.getOrgId());
        return org;
    }

    /** adds a user with its staff record in org, the staff's extension IDCARD (DP_STAFF_EXT) "ID" + code */
    protected User addUser(Org org, String code, String password) throws DataExistException {
        Staff staff = new Staff();
        staff.setUserCode(code + RUN);
        staff.setStaffCode("S" + code + RUN);
        staff.setRealName("Real " + code);
        Map<String, Object> exts = new HashMap<String, Object>();
        exts.put("IDCARD", "ID" + code);
        staff.setExts(exts);
        User user = new User();
        user.setOrgId(org.getOrgId());
        user.setStaff(staff);
        user.setPassword(password);
        users.addUser(user);
        userIds.add(user.getUserId());
        return user;
    }

    /** adds a part-time account of user in org */
    protected User addPartUser(User user, Org org) throws DataExistException {
        User part = new User();
        part.setStaffId(user.getStaffId());
        part.setOrgId(org.getOrgId());
        users.addPartUser(part);
        userIds.add(part.getUserId());
        return part;
    }

    /** runs an update on the data source "main" */
    protected static void sql(String sql) throws Exception {
        Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
        try {
            conn.createStatement().executeUpdate(sql);
        } finally {
            conn.close();
        }
    }

    @After
    public void removeAdded() throws Exception {
        for (Long id : userIds) {
            // Users are deleted before the orgs they belong to.
            users.deleteUser(id);
        }
        for (Long id : orgIds) {
            orgs.delete(id);
        }
        // Deletes extension rows whose org or staff row no longer exists.
        sql("delete from DP_ORG_EXT where ORGID not in (select ORGID from DP_ORG)");
        sql("delete from DP_STAFF_EXT where STAFFID not in (select STAFFID from DP_STAFF)");
    }

    @AfterClass
    public static void stopContext() {
        // Static, so the context is destroyed once after all tests of each subclass.
        ContextManager.destroy();
    }
}
