/*
 * Exercises roles and role members against the database. It builds a role tree inside one app and
 * checks its path and subtree reads, then adds a user, an org and a position as members and checks
 * which roles each one ends up with: directly, through an org above it whose membership is marked
 * inherit, and optionally through the parents of its roles. It also checks that a role with
 * children cannot be deleted.
 */
package com.qualatec.twdpe.base.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.Member.MemberType;
import com.qualatec.twdpe.base.right.pojo.OrgMember;
import com.qualatec.twdpe.base.right.pojo.PositionMember;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.RoleList;
import com.qualatec.twdpe.base.right.pojo.UserMember;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Roles and their members through RoleService of the started context, on MariaDB.
 */
public class RoleTest extends RightFixture {

    @Test
    public void roleTreeMembersAndRolesPassedDownTheOrgPath() throws Exception {
        // Parent P has child C; O and K are separate roots used for org membership.
        App app = addApp("A");
        Role parent = addRole(app, null, "P");
        Role child = addRole(app, parent, "C");
        Role passed = addRole(app, null, "O");
        Role kept = addRole(app, null, "K");
        // The path of the child is expected to hold the parent at index 1.
        assertEquals(parent.getRoleId(), roles.getRolePaths(child.getRoleId()).get(1).getRoleId());
        RoleList tree = roles.getRoleTree(parent.getRoleId());
        assertEquals(child.getRoleId(), tree.getChildren(tree.get(parent.getRoleId())).get(0).getRoleId());
        // The parent's subtree holds C but not the unrelated root O, and the child's subtree does
        // not reach up to P.
        assertFalse(tree.containsKey(passed.getRoleId()));
        assertFalse(roles.getRoleTree(child.getRoleId()).containsKey(parent.getRoleId()));

        Org company = addOrg(null, "C");
        Org dept = addOrg(company.getOrgId(), "D");
        // The user sits in the department below the company.
        User user = addUser(dept, "u", "pw");
        UserMember member = new UserMember(user.getUserId(), child.getRoleId());
        roles.addRoleMember(member);
        OrgMember inherit = new OrgMember(company.getOrgId(), passed.getRoleId());
        // inherit set to 1 makes the company's role O reach the orgs and users below the company.
        inherit.setInherit(1);
        roles.addRoleMember(inherit);
        // K is added without inherit and stays with the company itself.
        roles.addRoleMember(new OrgMember(company.getOrgId(), kept.getRoleId()));
        // No position is added; this negative number built from the company id serves as the
        // position member's id.
        long position = -company.getOrgId();
        roles.addRoleMember(new PositionMember(position, parent.getRoleId()));

        // the user's own role and the one the company passes down; with inheritance the parents of its roles too
        assertEquals(new HashSet<Long>(Arrays.asList(child.getRoleId(), passed.getRoleId())),
            roleIds(roles.getMemberRoles(user.getUserId(), MemberType.User)));
        // With true the parents of the user's roles are added too, so P joins.
        assertEquals(new HashSet<Long>(Arrays.asList(child.getRoleId(), parent.getRoleId(), passed.getRoleId())),
            roleIds(roles.getMemberRoles(user.getUserId(), MemberType.User, true)));
        // The department receives O from the company and nothing else.
        assertEquals(new HashSet<Long>(Arrays.asList(passed.getRoleId())), roleIds(roles.getMemberRoles(dept.getOrgId(), MemberType.Org)));
        assertEquals(parent.getRoleId(), roles.getMemberRoles(position, MemberType.Position).get(0).getRoleId());
        assertTrue(roles.isInRole(company.getOrgId(), kept.getRoleId(), MemberType.Org));
        assertTrue(roles.isInRole(user.getUserId(), child.getRoleId(), MemberType.User));
        // After the user's membership is deleted, the role no longer applies to them.
        roles.deleteRoleMember(member);
        assertFalse(roles.isInRole(user.getUserId(), child.getRoleId(), MemberType.User));
    }

    @Test
    public void aRoleWithChildrenIsNotRemoved() throws Exception {
        App app = addApp("A");
        Role parent = addRole(app, null, "P");
        addRole(app, parent, "C");
        try {
            // P still has C below it, so deleteRole must throw ExistChildrenException, and P
            // remains readable by its code.
            roles.deleteRole(parent.getRoleId());
            fail("removed with a child");
        } catch (ExistChildrenException expected) {
        }
        assertEquals("Role P", roles.getRole(parent.getRoleCode()).getRoleName());
    }
}
