/*
 * Checks the two ways the context starts and stops. ContextManager.getContext starts it directly,
 * after which logging, the app config and the component parameters are loaded. An embedded Jetty
 * serving src/main/webapp starts it instead through the web application, where the root container
 * is a Spring web application context. In both cases the Spring root container is taken before
 * shutdown, so the test can check afterwards that it is no longer active.
 */
package com.qualatec.twdpe.core.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.config.ConfigManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.WebApplicationContext;

import ch.qos.logback.classic.Level;

public class ContextStartTest {

    @Test
    public void contextStartsFromConfigXmlAndStops() {
        Context context = ContextManager.getContext();
        assertTrue(context.isStart());
        // the pre-processor configured logging from config/logback.xml
        assertEquals(Level.INFO, ((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory
                .getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).getLevel());
        assertNotNull(ConfigManager.getInstance().getAppConfig());
        assertNotNull(ConfigManager.getInstance().getMapConfig("component.parameters"));

        // Held in a local variable so its state can still be checked after destroy.
        ConfigurableApplicationContext spring = (ConfigurableApplicationContext) context.getComponentManager()
                .getRootContainer();
        ContextManager.destroy();
        assertFalse(spring.isActive());
    }

    @Test
    public void webApplicationStartsTheContextInJettyAndStopsIt() throws Exception {
        // Port 0 lets the system choose a free port.
        Server server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes the web app use the test classpath's classes, so the
        // ContextManager seen here is the one the web app starts.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        ConfigurableApplicationContext spring;
        try {
            Context context = ContextManager.getContext();
            assertTrue(context.isStart());
            spring = (ConfigurableApplicationContext) context.getComponentManager().getRootContainer();
            // started by the web.xml listener, over the ServletContext
            assertTrue(spring instanceof WebApplicationContext);
            assertTrue(spring.isActive());
        } finally {
            // Runs even when an assertion fails; stopping the server also closes the Spring
            // context, as the assertion after the block checks.
            server.stop();
        }
        assertFalse(spring.isActive());
    }
}
