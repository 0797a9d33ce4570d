/*
 * Checks the cache manager singleton: its named sources include "session" and "batis", a value set
 * under a key can be read back, can also be seen through the other source, and is gone after
 * removal, and an unknown cache name raises ConfigException. The context is destroyed after the
 * class.
 */
package com.qualatec.twdpe.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.config.ConfigException;
import com.qualatec.twdpe.core.context.ContextManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

public class CacheManagerTest {

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    @Test
    public void setsGetsAndRemovesThroughNamedSourcesOnMemcached() {
        CacheManager manager = CacheManager.getInstance();
        assertTrue(manager.getSources().keySet().containsAll(Arrays.asList("session", "batis")));

        // The nanoTime suffix keeps this run's key apart from keys left on the shared server by
        // earlier runs.
        String key = "CacheManagerTest." + System.nanoTime();
        manager.setObject("session", key, new ArrayList<String>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), manager.getObject("session", key));
        // both sources name the same server: a value set through one is read through the other
        assertEquals(Arrays.asList("a", "b"), manager.getSources().get("batis").get(key));

        manager.removeObject("session", key);
        assertNull(manager.getObject("session", key));
    }

    @Test(expected = ConfigException.class)
    public void refusesAnUnknownCacheName() {
        CacheManager.getInstance().getObject("nosuchcache", "key");
    }
}
