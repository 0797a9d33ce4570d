package com.qualatec.twdpe.base.tasks;

import static org.junit.Assert.assertEquals;

import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.context.ContextManager;

import org.junit.AfterClass;
import org.junit.Test;

/** Quartz cannot start again after a shutdown: this test runs in a JVM of its own (webapp/pom.xml). */
public class SchedulerShutdownTest {

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    @Test
    public void theStartedSchedulerShutsDown() throws Exception {
        // The context starts the scheduler, so it is running before any call here.
        SchedulerService service = TaskFixture.service();
        assertEquals(Boolean.TRUE, service.isStarted().get("RESULT"));
        assertEquals(Boolean.FALSE, service.isShutdown().get("RESULT"));
        // After this no test in the same JVM can use the scheduler again.
        service.shutdown();
        assertEquals(Boolean.TRUE, service.isShutdown().get("RESULT"));
    }
}
