/*
 * Checks three refused or failing SchedulerService calls: adding a job with an unparsable cron
 * expression, running a job whose sender method throws, and modifying a job that was never added.
 * Each test instance gets a job name built from nanoTime, so tests don't see each other's jobs.
 * Tests that may create a job delete it in finally. The context is destroyed once after all tests.
 */
package com.qualatec.twdpe.base.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;

public class SchedulerErrorsTest {

    private final SchedulerService service = TaskFixture.service();

    /**
     * JUnit makes a fresh instance per test, so every test gets its own job name.
     */
    private final String jobName = "err" + System.nanoTime();

    /**
     * The jobName and jobGroup of the default group, used for lookups and deletion.
     */
    private final IData job = TaskFixture.job(jobName);

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    @Test
    public void aBadCronExpressionIsRefused() throws Exception {
        CronTriggerInfo cron = new CronTriggerInfo();
        // "every minute" is not cron syntax, so addJob must throw a BizBaseException.
        cron.setCronExpression("every minute");
        cron.setStartTime(TaskFixture.laterTrigger(jobName).getStartTime());
        // No simple trigger list and a cron list holding only the bad trigger.
        IData add = TaskFixture.triggers(null, Arrays.<ITrigger>asList(cron));
        add.put("jobInfo", TaskFixture.jobInfo(jobName, "com.qualatec.twdpe.base.tasks.SampleSender:sender"));
        try {
            service.addJob(add);
            fail("bad cron expression accepted");
        } catch (BizBaseException e) {
            // The refusal leaves no cron trigger registered for the job.
            assertEquals(0, ((CronTriggerInfo[]) service.getCronTriggers(job).get("LIST")).length);
        } finally {
            // Deletes whatever part of the job may have been stored before the refusal.
            service.deleteJob(job);
        }
    }

    @Test
    public void aJobWhoseMethodThrowsIsLoggedAsAnErrorWithItsStackTrace() throws Exception {
        // The trigger starts an hour ahead, so only triggerImmediate runs the throwing method
        // during the test.
        TaskFixture.addJob(TaskFixture.jobInfo(jobName, "com.qualatec.twdpe.base.tasks.SampleSender:error"),
                TaskFixture.laterTrigger(jobName));
        try {
            service.triggerImmediate(job);
            LogInfo log = TaskFixture.awaitLog(jobName);
            assertEquals("error", log.getRunResult());
            // The logged error text is a stack trace beginning with the JobExecutionException
            // class name; the InvocationTargetException inside it comes from the reflective call
            // of the sender method.
            assertTrue(log.getErrorMessage(), log.getErrorMessage().startsWith("org.quartz.JobExecutionException"));
            assertTrue(log.getErrorMessage().contains("InvocationTargetException"));
        } finally {
            service.deleteJob(job);
        }
    }

    @Test
    public void modifyingAJobThatDoesNotExistIsRefused() throws Exception {
        // Only a simple trigger is given; this job name was never added.
        IData modify = TaskFixture.triggers(Arrays.<ITrigger>asList(TaskFixture.laterTrigger(jobName)), null);
        modify.put("jobInfo", TaskFixture.jobInfo(jobName, "com.qualatec.twdpe.base.tasks.SampleSender:sender"));
        try {
            service.modifyJob(modify);
            fail("unknown job modified");
        } catch (BizBaseException e) {
            // After the refusal the job still does not exist, so modifyJob did not create it.
            assertEquals(Boolean.FALSE, service.containsJob(job).get("RESULT"));
        }
    }
}
