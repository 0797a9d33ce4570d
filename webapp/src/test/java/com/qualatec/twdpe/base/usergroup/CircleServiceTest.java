/*
 * Exercises the circle service end to end against the database of the started context. A circle is
 * created, read back, renamed and given members, then trimmed, listed by creator, marked removed
 * and finally deleted. The service is looked up once for the class and shared by all tests, and
 * the context is destroyed after the last test. JUnit builds a new instance for each test method,
 * so each test gets its own run string, which serves as creator id and as suffix of names and user
 * ids. The service calls report success through their "RESULT" entry, and the tests check "1" or
 * "0" there.
 */
package com.qualatec.twdpe.base.usergroup;

import static com.qualatec.twdpe.base.org.OrgFixture.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.usergroup.pojo.CircleInfo;
import com.qualatec.twdpe.base.usergroup.pojo.CircleUserInfo;
import com.qualatec.twdpe.base.usergroup.service.CircleManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Circles and their members through CircleManagerService of the started context, on MariaDB; creators and users unique per run
 */
public class CircleServiceTest {

    /**
     * Shared by every test of the class; assigned in start before any test runs.
     */
    static CircleManagerService circles;

    /**
     * System.nanoTime written in base 36, giving a short alphanumeric string that differs for each
     * test instance.
     */
    final String run = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void start() {
        // The component is looked up with the service's fully qualified class name as its key.
        circles = (CircleManagerService) ContextManager.getComponentManager()
                .getComponent("com.qualatec.twdpe.base.usergroup.service.CircleManagerService");
    }

    @AfterClass
    public static void stop() {
        // Shuts down the shared context once all tests of the class have run.
        ContextManager.destroy();
    }

    /**
     * Inserts a circle named "c" plus run, owned by creator run, and returns its id, read from the
     * same object after the call; the id is therefore only valid if addCircle writes the generated
     * key back into the passed object. The assertion fails the calling test unless the service
     * returns "1".
     */
    int addCircle() throws BizBaseException {
        CircleInfo circle = new CircleInfo();
        circle.setCircleName("c" + run);
        circle.setCreatorId(run);
        circle.setCreateTime(new Date());
        assertEquals("1", circles.addCircle(circle).get("RESULT"));
        return circle.getCircleId();
    }

    /**
     * Builds a membership row pairing a circle id with a user id; no other field is set.
     */
    static CircleUserInfo member(int circleId, String userId) {
        CircleUserInfo user = new CircleUserInfo();
        user.setCircleId(circleId);
        user.setUserId(userId);
        return user;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void circleIsModifiedGivenMembersListedRemovedAndDeleted() throws Exception {
        int id = addCircle();
        // The circle is fetched again so that modifyCircle below writes back a full object,
        // keeping every field not changed here.
        CircleInfo circle = circles.getCircle(data("CircleId", id));
        circle.setCircleName("renamed" + run);
        circle.setCircleDescription("friends");
        assertEquals("1", circles.modifyCircle(circle).get("RESULT"));
        assertEquals("friends", circles.getCircle(data("CircleId", id)).getCircleDescription());

        // Members a and b are added in one call; a is then removed by circle id plus a list of
        // user ids, leaving only b.
        assertEquals("1", circles.addCircleUsers(Arrays.asList(member(id, "a" + run), member(id, "b" + run))).get("RESULT"));
        assertEquals("1", circles.deleteCircleUsersByCircleId(
                data("CircleId", id, "UserIds", Collections.singletonList("a" + run))).get("RESULT"));
        // No page is passed; the rows come back under "LIST".
        List<CircleUserInfo> users = (List<CircleUserInfo>) circles.queryCircleUsersByPage(data("CircleId", id)).get("LIST");
        assertEquals(1, users.size());
        assertEquals("b" + run, users.get(0).getUserId());

        // The creator is this test's run string, so the only circle listed is the one renamed
        // above.
        List<CircleInfo> mine = (List<CircleInfo>) circles.queryCirclesByPage(data("CreatorId", run)).get("LIST");
        assertEquals("renamed" + run, mine.get(0).getCircleName());
        // removed circles are marked, kept, and no longer listed
        assertEquals("1", circles.removeCircles(Collections.singletonList(id)).get("RESULT"));
        assertEquals(1, circles.getCircle(data("CircleId", id)).getIsDelete());
        assertEquals(0, ((List<?>) circles.queryCirclesByPage(data("CreatorId", run)).get("LIST")).size());

        // deleteCircles drops the row itself, so getCircle returns null, and it drops the circle's
        // member rows too, which the membership query shows as an empty list.
        assertEquals("1", circles.deleteCircles(Collections.singletonList(id)).get("RESULT"));
        assertNull(circles.getCircle(data("CircleId", id)));
        assertEquals(0, ((List<?>) circles.queryCircleUsersByPage(data("CircleId", id)).get("LIST")).size());
    }

    @Test
    public void circlesWithoutMembersOrWithManyAreDeletedWithTheirMembers() throws Exception {
        // One circle without members and one with two are deleted in the same call; the empty one
        // must not make the call fail, and the full one must leave no member rows.
        int empty = addCircle();
        int full = addCircle();
        assertEquals("1", circles.addCircleUsers(Arrays.asList(member(full, "a" + run), member(full, "b" + run))).get("RESULT"));
        assertEquals("1", circles.deleteCircles(Arrays.asList(empty, full)).get("RESULT"));
        assertEquals(0, ((List<?>) circles.queryCircleUsersByPage(data("CircleId", full)).get("LIST")).size());
    }

    @Test
    public void removingAMissingCircleFails() throws Exception {
        // Id -1 matches no circle, so removeCircles reports "0" instead of throwing.
        assertEquals("0", circles.removeCircles(Collections.singletonList(-1)).get("RESULT"));
    }

    @Test
    public void addingAMemberTwiceIsAnError() throws Exception {
        int id = addCircle();
        try {
            // Both rows pair the same circle with the same user, so the service must throw
            // BizBaseException.
            circles.addCircleUsers(Arrays.asList(member(id, "a" + run), member(id, "a" + run)));
            fail("the second row of the same member was added");
        } catch (BizBaseException e) {
            // expected: the key of DP_UG_CIRCLEUSER
        } finally {
            // Runs whether or not the exception came, deleting the circle together with any member
            // row that got in.
            circles.deleteCircles(Collections.singletonList(id));
        }
    }
}
