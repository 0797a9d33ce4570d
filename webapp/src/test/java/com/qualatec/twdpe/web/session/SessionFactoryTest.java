/*
 * Tests that SessionFactory picks the session backing from the "session" entry of the app config:
 * with type "cache" it returns a MemCacheSession whose attribute map lives in the CacheManager
 * "session" region under the value of the "sessionCookie" cookie, and with type "app" it wraps the
 * servlet container's session. Each test builds mock requests with requestWith and reads the
 * cookie the factory wrote to the mock response. All tests share the ConfigManager and
 * CacheManager singletons, so any test that changes settings must put them back.
 */
package com.qualatec.twdpe.web.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.cache.CacheManager;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.web.session.main.AppSession;
import com.qualatec.twdpe.web.session.main.MemCacheSession;
import com.qualatec.twdpe.web.session.main.Session;
import com.qualatec.twdpe.web.session.pojo.SessionInfo;
import com.qualatec.twdpe.web.session.util.SessionFactory;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SessionFactoryTest {

    /**
     * Runs once after the last test, so the shared context stays up while any test still uses the
     * managers.
     */
    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    /**
     * A null cookie gives a request with no cookies, which stands for a first visit.
     */
    private static MockHttpServletRequest requestWith(Cookie cookie) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
        if (cookie != null) {
            request.setCookies(cookie);
        }
        return request;
    }

    @Test
    public void cacheSessionIsKeptInMemcachedUnderTheCookiesId() {
        MockHttpServletResponse first = new MockHttpServletResponse();
        Session session = SessionFactory.getInstance(requestWith(null), first);
        assertTrue(session instanceof MemCacheSession);
        session.setAttribute("user", "Tom");
        Cookie cookie = first.getCookie("sessionCookie");
        assertNotNull(cookie);
        // 1800 seconds is the session lifetime the cookie is expected to carry.
        assertEquals(1800, cookie.getMaxAge());
        assertNotNull(CacheManager.getInstance().getObject("session", cookie.getValue()));

        // a second request with the cookie sees the same session
        Session again = SessionFactory.getInstance(requestWith(cookie), new MockHttpServletResponse());
        assertEquals(cookie.getValue(), again.getId());
        assertEquals("Tom", again.getAttribute("user"));
        // Removing through the second handle must show through the first, since both resolve to
        // the same cache entry by id.
        again.removeAttribute("user");
        assertNull(session.getAttribute("user"));

        MockHttpServletResponse last = new MockHttpServletResponse();
        SessionFactory.getInstance(requestWith(cookie), last).invalidate();
        // A max age of 0 tells the browser to drop the cookie.
        assertEquals(0, last.getCookie("sessionCookie").getMaxAge());
        assertNull(CacheManager.getInstance().getObject("session", cookie.getValue()));
        // a session whose cache entry is gone takes changes without failing
        again.removeAttribute("user");
        again.setAttribute("user", "Ann");
        assertEquals("Ann", again.getAttribute("user"));
    }

    @Test
    public void anAttributeOlderThanTheSessionTimeoutIsRenewedWhenRead() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        Session session = SessionFactory.getInstance(requestWith(null), response);
        String id = response.getCookie("sessionCookie").getValue();
        // The cache entry is the attribute map, each value wrapped in a SessionInfo with its
        // create time.
        HashMap<String, Object> map = (HashMap<String, Object>) CacheManager.getInstance().getObject("session", id);
        SessionInfo old = new SessionInfo();
        old.setValue("Tom");
        // 1801 seconds ago is one second past the 1800-second timeout, so the next read should
        // renew the entry.
        old.setCreateTimeMillis(System.currentTimeMillis() - 1801 * 1000L);
        map.put("user", old);
        // The map is written back so the session reads the aged entry from the cache.
        CacheManager.getInstance().setObject("session", id, map);
        assertEquals("Tom", session.getAttribute("user"));
        map = (HashMap<String, Object>) CacheManager.getInstance().getObject("session", id);
        assertTrue(((SessionInfo) map.get("user")).getCreateTimeMillis() > old.getCreateTimeMillis());
        session.invalidate();
    }

    @Test
    public void unknownCookieStartsANewSession() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // "gone" names no cache entry, so the factory should issue a fresh id and cookie.
        Session session = SessionFactory.getInstance(requestWith(new Cookie("sessionCookie", "gone")), response);
        assertFalse("gone".equals(session.getId()));
        assertEquals(session.getId(), response.getCookie("sessionCookie").getValue());
    }

    @Test
    public void otherTypeUsesTheContainersSession() {
        // This edits the live config map; the finally block restores "cache" so tests run
        // afterwards still get MemCacheSession.
        Map<String, String> settings = ConfigManager.getInstance().getAppConfig().get("session");
        settings.put("type", "app");
        try {
            MockHttpServletRequest request = requestWith(null);
            Session session = SessionFactory.getInstance(request, new MockHttpServletResponse());
            assertTrue(session instanceof AppSession);
            session.setAttribute("user", "Tom");
            // With the "app" type, attributes go straight into the container's HttpSession.
            assertEquals("Tom", request.getSession().getAttribute("user"));
            assertEquals(request.getSession().getId(), session.getId());
        } finally {
            settings.put("type", "cache");
        }
    }
}
