/*
 * Exercises login and password handling of the user service against the database: stored passwords
 * differ from the plain text and between users who share one, a change and a reset take effect,
 * the reset also reaching a second account of the same user code, and a wrong password is refused
 * with IllegalPasswordException while the old one keeps working.
 */
package com.qualatec.twdpe.base.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.org.exception.IllegalPasswordException;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.User;

import java.util.List;

import org.junit.Test;

/**
 * Login and passwords through UserService and the program's PwdEncoder, on MariaDB.
 */
public class LoginTest extends OrgFixture {

    @Test
    public void loginWithEncodedPasswordsThatChangeAndReset() throws Exception {
        Org company = addOrg(null, "C");
        Org sales = addOrg(company.getOrgId(), "S");
        User user = addUser(company, "l", "secret");
        // A second account of the same user, placed in sales; the reset and the lookup by user
        // code below depend on it.
        User part = addPartUser(user, sales);

        assertFalse("secret".equals(users.getUser(user.getUserId()).getPassword()));
        // the same password is stored differently for another user
        User other = addUser(company, "o", "secret");
        // Two users with the same password must get different stored values, so the encoding takes
        // in more than the password itself.
        assertFalse(users.getUser(user.getUserId()).getPassword().equals(users.getUser(other.getUserId()).getPassword()));
        assertEquals(user.getUserId(), users.login(user.getUserId(), "secret").getUserId());

        users.modifyPassword(user.getUserId(), "secret", "changed");
        // login throws IllegalPasswordException on a mismatch, so this call by itself checks that
        // the new password is in force.
        users.login(user.getUserId(), "changed");

        // a reset reaches every account of the user code
        users.resetPassword(user.getUserId(), "reset");
        users.login(part.getUserId(), "reset");

        List<User> logins = users.getLoginUsersByUserCode("l" + RUN);
        // Both accounts share the code "l" + RUN, so two are expected: the main account first,
        // then the one from addPartUser.
        assertEquals(2, logins.size());
        assertEquals(user.getUserId(), logins.get(0).getUserId());
        assertEquals("Real l", logins.get(1).getStaff().getRealName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndChangesNothing() throws Exception {
        User user = addUser(addOrg(null, "C"), "w", "secret");
        try {
            users.login(user.getUserId(), "wrong");
            fail("logged in with a wrong password");
        } catch (IllegalPasswordException e) {
        }
        try {
            users.modifyPassword(user.getUserId(), "wrong", "changed");
            fail("changed the password without the old one");
        } catch (IllegalPasswordException e) {
        }
        // The original password still works, so neither refused call changed the stored value.
        users.login(user.getUserId(), "secret");
    }
}
