/*
 * Exercises role permissions, authority checks and data rules against the database. Before each
 * test an app with two resources, menu and other, is created and the view permission of menu is
 * looked up. Roles are granted permissions through NormalAuthorization and denied them through
 * LimitAuthorization; users join roles through member. Data rules are bound to the view permission
 * and attached to a role through a Scope; getPrivilegedSqlWhere then turns them into an SQL
 * condition, using a map from rule field names to column names.
 */
package com.qualatec.twdpe.base.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.right.expression.SourceType;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.GrantNodeList;
import com.qualatec.twdpe.base.right.pojo.GrantRow;
import com.qualatec.twdpe.base.right.pojo.LimitAuthorization;
import com.qualatec.twdpe.base.right.pojo.Member.MemberType;
import com.qualatec.twdpe.base.right.pojo.NormalAuthorization;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.base.right.pojo.UserMember;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Permissions of roles, authority checks and data rules through the services of the started context, on MariaDB.
 */
public class AuthorityTest extends RightFixture {

    /**
     * Set up anew before each test by addResources and shared by the tests and helpers.
     */
    private App app;
    private Resource menu;
    private Resource other;
    private Permission view;

    @Before
    public void addResources() throws Exception {
        app = addApp("A");
        menu = addResource(app, null, "menu");
        other = addResource(app, null, "other");
        // The view permission is looked up by resource code and mode, so addResource must have
        // created it; a transfer permission of menu is used the same way below.
        view = permissions.getPermission(menu.getResourceCode(), "view");
    }

    /**
     * Grants the permission to the role as a normal, allowing authorization.
     */
    private void grant(Role role, Permission permission) {
        NormalAuthorization auth = new NormalAuthorization(role.getRoleId());
        auth.setPermissionId(permission.getPermissionId());
        authority.privilege(auth);
    }

    /** binds rule to the permission view and sets it on the scope of role */
    private void scope(Role role, Rule rule) {
        // The rule is bound to the permission first and then placed on the role's scope for that
        // permission; the SQL condition tests below rely on both links.
        dataRules.bindPermission(view.getPermissionId(), rule.getRuleId());
        Scope scope = new Scope();
        scope.setRoleId(role.getRoleId());
        scope.setPermissionId(view.getPermissionId());
        scope.setRuleId(rule.getRuleId());
        authority.insertScope(scope);
    }

    /**
     * Adds a user with password "pw" and makes them a member of each given role; with no roles the
     * user belongs to none.
     */
    private User member(Org org, String code, Role... memberOf) throws Exception {
        User user = addUser(org, code, "pw");
        for (Role role : memberOf) {
            roles.addRoleMember(new UserMember(user.getUserId(), role.getRoleId()));
        }
        return user;
    }

    @Test
    public void permissionsByResourceAndModeAndByRole() throws Exception {
        Role role = addRole(app, null, "R");
        Permission transfer = permissions.getPermission(menu.getResourceCode(), "transfer");
        grant(role, view);
        // transfer is limited, not granted, so it lands on the other side of getRolePermissions
        // below.
        authority.privilege(new LimitAuthorization(role.getRoleId(), transfer.getPermissionId()));
        assertEquals("view", view.getModeId());
        // true returns the granted permissions (view) and false the limited ones (transfer); the
        // second call passes the role id as a String.
        assertEquals(Arrays.asList(view), permissions.getRolePermissions(role.getRoleId(), true));
        assertEquals(Arrays.asList(transfer), permissions.getRolePermissions(String.valueOf(role.getRoleId()), false));
    }

    @Test
    public void aUserHoldsWhatTheParentOfHisRoleIsGrantedUntilItIsRevoked() throws Exception {
        Role parent = addRole(app, null, "P");
        Role child = addRole(app, parent, "C");
        Org company = addOrg(null, "C");
        User user = member(company, "u", child);
        User stranger = member(company, "s");
        // Only the parent role is granted view; the user is a member of the child role alone.
        grant(parent, view);

        // The user holds view through the parent of their role, both by permission id and by
        // resource code and mode.
        assertTrue(authority.hasPrivilege(user.getUserId(), view.getPermissionId()));
        assertTrue(authority.hasPrivilege(user.getUserId(), menu.getResourceCode(), "view"));
        assertFalse(authority.hasPrivilege(user.getUserId(), other.getResourceCode(), "view"));
        // The stranger is in no role, so the check fails.
        assertFalse(authority.hasPrivilege(stranger.getUserId(), view.getPermissionId()));
        List<Resource> allowed = authority.filterResources(user.getUserId(), Arrays.asList(menu, other), "view");
        // Of the two resources only menu passes the view filter.
        assertEquals(Arrays.asList(menu), allowed);
        assertEquals(Arrays.asList("view"), authority.getPrivilegeResourceModes(user.getUserId(), menu.getResourceCode()));
        GrantNodeList tree = authority.getGrantAuthTrees(user.getUserId(), MemberType.User);
        // The grant tree is keyed by resource code and contains menu but not other.
        assertTrue(tree.containsKey(menu.getResourceCode()));
        assertFalse(tree.containsKey(other.getResourceCode()));
        List<GrantRow> rows = authority.getGrantAuthView(app.getAppId(), user.getUserId(), null, MemberType.User);
        assertEquals(1, rows.size());
        // The single row names the parent role, showing where the grant comes from.
        assertEquals("Role P", rows.get(0).getRoleName());

        NormalAuthorization revoke = new NormalAuthorization(parent.getRoleId());
        revoke.setPermissionId(view.getPermissionId());
        // Revoking uses a NormalAuthorization with the same role and permission as the grant.
        authority.deletePrivilege(revoke);
        assertFalse(authority.hasPrivilege(user.getUserId(), view.getPermissionId()));
    }

    @Test
    public void aLimitedAuthorizationDeniesWhatAnotherRoleGrants() throws Exception {
        Role granting = addRole(app, null, "G");
        Role limiting = addRole(app, null, "L");
        User user = member(addOrg(null, "C"), "u", granting, limiting);
        grant(granting, view);
        authority.privilege(new LimitAuthorization(limiting.getRoleId(), view.getPermissionId()));
        // The limit on one role outweighs the grant on another role of the same user.
        assertFalse(authority.hasPrivilege(user.getUserId(), view.getPermissionId()));
        assertEquals(0, authority.filterResources(user.getUserId(), Arrays.asList(menu), "view").size());
        // The granting role's tree view is expected to hold two entries.
        assertEquals(2, authority.getRoleGrantAuthTreeView(granting.getRoleId()).size());
        // Removing the limit makes the grant count again.
        authority.deletePrivilege(new LimitAuthorization(limiting.getRoleId(), view.getPermissionId()));
        assertTrue(authority.hasPrivilege(user.getUserId(), view.getPermissionId()));
    }

    @Test
    public void aLimitedAuthorizationOfTheParentRoleDeniesWhatTheChildIsGranted() throws Exception {
        Role parent = addRole(app, null, "P");
        Role child = addRole(app, parent, "C");
        User user = member(addOrg(null, "C"), "u", child);
        grant(child, view);
        authority.privilege(new LimitAuthorization(parent.getRoleId(), view.getPermissionId()));
        // A limit on the parent role also denies what the child role is granted.
        assertEquals(0, authority.filterResources(user.getUserId(), Arrays.asList(menu), "view").size());
    }

    @Test
    public void aRuleWithoutValuesLeavesTheNextRuleOfItsCodeAPartOfItsOwn() throws Exception {
        Role role = addRole(app, null, "R");
        Org company = addOrg(null, "C");
        User user = member(company, "u", role);
        grant(role, view);
        // Three rules: orgId fixed to the company, userId taken from a variable that the empty
        // context does not hold, and userId fixed to the user.
        for (Rule rule : Arrays.asList(addRule("orgId", "int", SourceType.CONSTANT, company.getOrgId().toString()),
                addRule("userId", "int", SourceType.VARIABLE, "NOT_IN_CONTEXT"),
                addRule("userId", "int", SourceType.CONSTANT, user.getUserId().toString()))) {
            scope(role, rule);
        }
        Map<String, String> names = new HashMap<String, String>();
        names.put("orgId", "t.ORGID");
        names.put("userId", "t.USERID");
        // The variable rule yields no values and adds no part; the second userId rule still forms
        // its own, and the parts are joined with "and".
        assertEquals("(t.ORGID in (" + company.getOrgId() + ")) and (t.USERID in (" + user.getUserId() + "))",
            authority.getPrivilegedSqlWhere(user.getUserId(), view.getPermissionId(), new HashMap<String, Object>(), names));
    }

    @Test
    public void aRuleOfTheSqlSourceTakesTheValuesOfItsVariablesAsParameters() throws Exception {
        Role role = addRole(app, null, "R");
        Org company = addOrg(null, "C");
        User user = member(company, "u", role);
        grant(role, view);
        // The SQL source rule runs the query with #{code} filled from the context key "code",
        // returning the company id as the allowed value.
        scope(role, addRule("orgId", "int", SourceType.SQL, "select ORGID from DP_ORG where ORGCODE = #{code}"));
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("code", company.getOrgCode());
        assertEquals("(t.ORGID in (" + company.getOrgId() + "))", authority.getPrivilegedSqlWhere(user.getUserId(),
            view.getPermissionId(), context, Collections.singletonMap("orgId", "t.ORGID")));
    }

    @Test
    public void aRuleSetOnThePermissionOfARoleNarrowsOrgsToTheRowsItAllows() throws Exception {
        Role role = addRole(app, null, "R");
        Org company = addOrg(null, "C");
        Org north = addOrg(company.getOrgId(), "N");
        Org south = addOrg(company.getOrgId(), "S");
        User user = member(company, "u", role);
        grant(role, view);
        Rule rule = addRule("orgId", "int", SourceType.CONSTANT, north.getOrgId().toString());
        scope(role, rule);
        // getBindedRules lists the rule just bound to view.
        assertEquals(rule.getRuleId(), dataRules.getBindedRules(view.getPermissionId()).get(0).getRuleId());

        Map<String, Object> context = new HashMap<String, Object>();
        // The current org is passed through the context under "__CurrentOrgId".
        context.put("__CurrentOrgId", company.getOrgId());
        Map<String, String> names = Collections.singletonMap("orgId", "t.ORGID");
        long userId = user.getUserId();
        assertEquals("(t.ORGID in (" + north.getOrgId() + "))",
            authority.getPrivilegedSqlWhere(userId, view.getPermissionId(), context, names));
        // the rules hold without a current org too
        assertEquals("(t.ORGID in (" + north.getOrgId() + "))",
            authority.getPrivilegedSqlWhere(userId, view.getPermissionId(), new HashMap<String, Object>(), names));
        // The limit list is the orgs the rule allows: north alone.
        List<Org> limited = authority.getDataLimitList(userId, view.getPermissionId(), context, names);
        assertEquals(1, limited.size());
        assertEquals(north.getOrgId(), limited.get(0).getOrgId());
        // filterDatas keeps north and drops south from the given list.
        List<Org> filtered = authority.filterDatas(userId, view.getPermissionId(),
            new ArrayList<Org>(Arrays.asList(north, south)), context);
        assertEquals(Arrays.asList(north), filtered);

        // The query object carries user, permission and current org, so queryOrgs applies the same
        // rule and returns north alone.
        Org query = new Org();
        query.setCurrentUserId(userId);
        query.setPermissionId(view.getPermissionId());
        query.setCurrentOrgId(company.getOrgId());
        Pagination page = orgs.queryOrgs(query, new Pagination(1, 10));
        assertEquals(1, page.getList().size());
        assertEquals(north.getOrgId(), ((Org) page.getList().get(0)).getOrgId());
    }
}
