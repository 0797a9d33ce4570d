/*
 * Covers a job's whole life through SchedulerService, then an immediately triggered run.
 * Parameters come from TaskFixture: job() names the job, trigger() names one trigger, and
 * triggers() carries the "strigger" simple and "ctrigger" cron lists. The first test adds a job
 * with one trigger of each kind, pauses and resumes them, and edits triggers and the job. It then
 * checks the paged job query and the group list, and confirms the job is gone after deletion. The
 * second test fires a slow job at once, polls until it shows as executing, then waits for its log
 * and its trigger runtime.
 */
package com.qualatec.twdpe.base.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInstanceInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

public class SchedulerServiceTest {

    private final SchedulerService service = TaskFixture.service();

    private final String jobName = "svc" + System.nanoTime();

    private final IData job = TaskFixture.job(jobName);

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    /**
     * The state comes back as a string under "rtn"; this test expects WAITING or PAUSED.
     */
    private String state(ITrigger trigger) throws Exception {
        return (String) service.getTriggerState(TaskFixture.trigger(trigger)).get("rtn");
    }

    private SimpleTriggerInfo[] simpleTriggers() throws Exception {
        return (SimpleTriggerInfo[]) service.getSimpleTriggers(job).get("LIST");
    }

    private CronTriggerInfo[] cronTriggers() throws Exception {
        return (CronTriggerInfo[]) service.getCronTriggers(job).get("LIST");
    }

    @Test
    public void jobsAndTheirTriggersAreAddedReadPausedResumedModifiedAndDeleted() throws Exception {
        CronTriggerInfo cron = new CronTriggerInfo();
        // Fires daily at 03:00; the start time is an hour ahead, as in laterTrigger, so nothing
        // fires during the test.
        cron.setCronExpression("0 0 3 * * ?");
        cron.setStartTime(TaskFixture.laterTrigger(jobName).getStartTime());
        JobInfo jobInfo = TaskFixture.jobInfo(jobName, "com.qualatec.twdpe.base.tasks.SampleSender:sender");
        jobInfo.setJobDescription("first");
        IData add = TaskFixture.triggers(Arrays.<ITrigger>asList(TaskFixture.laterTrigger(jobName)),
                Arrays.<ITrigger>asList(cron));
        add.put("jobInfo", jobInfo);
        service.addJob(add);
        try {
            assertEquals(Boolean.TRUE, service.containsJob(job).get("RESULT"));
            assertEquals("first", ((JobInfo) service.getJob(job).get("object")).getJobDescription());
            // One simple and one cron trigger were added, so the job has two.
            assertEquals(2, ((ITrigger[]) service.getTriggers(job).get("LIST")).length);
            SimpleTriggerInfo simple = simpleTriggers()[0];
            // 60000 is the interval laterTrigger sets.
            assertEquals(60000, simple.getRepeatInterval());
            cron = cronTriggers()[0];
            assertEquals("0 0 3 * * ?", cron.getCronExpression());

            assertEquals("WAITING", state(simple));
            service.pauseTrigger(TaskFixture.trigger(simple));
            assertEquals("PAUSED", state(simple));
            service.resumeTrigger(TaskFixture.trigger(simple));
            assertEquals("WAITING", state(simple));
            // Pausing the job also pauses its cron trigger, and resuming it returns the trigger to
            // WAITING.
            service.pauseJob(job);
            assertEquals("PAUSED", state(cron));
            service.resumeJob(job);
            assertEquals("WAITING", state(cron));

            cron.setCronExpression("0 30 4 * * ?");
            // The cron object was read back with its trigger name, so modifyTrigger changes that
            // trigger in place to fire at 04:30.
            service.modifyTrigger(TaskFixture.triggers(null, Arrays.<ITrigger>asList(cron)));
            assertEquals("0 30 4 * * ?", cronTriggers()[0].getCronExpression());

            // A second simple trigger is added; after it, the list holds two and the one at index
            // 1 is removed.
            service.addTrigger(TaskFixture.triggers(Arrays.<ITrigger>asList(TaskFixture.laterTrigger(jobName)), null));
            SimpleTriggerInfo[] simples = simpleTriggers();
            assertEquals(2, simples.length);
            service.removeTrigger(TaskFixture.trigger(simples[1]));
            assertEquals(1, simpleTriggers().length);

            // modify: the named cron trigger is kept, the unnamed simple one added, the old simple one removed
            jobInfo.setJobDescription("second");
            cron.setCronExpression("0 0 5 * * ?");
            IData modify = TaskFixture.triggers(Arrays.<ITrigger>asList(TaskFixture.laterTrigger(jobName)),
                    Arrays.<ITrigger>asList(cron));
            modify.put("jobInfo", jobInfo);
            // The old simple trigger's name is compared below to show it was replaced rather than
            // kept.
            service.modifyJob(modify);
            assertEquals("second", ((JobInfo) service.getJob(job).get("object")).getJobDescription());
            assertEquals(cron.getTriggerName(), cronTriggers()[0].getTriggerName());
            assertEquals("0 0 5 * * ?", cronTriggers()[0].getCronExpression());
            assertEquals(1, simpleTriggers().length);
            assertNotEquals(simple.getTriggerName(), simpleTriggers()[0].getTriggerName());
            // the job as read back is modified as well
            JobInfo read = (JobInfo) service.getJob(job).get("object");
            read.setJobDescription("third");
            modify = TaskFixture.triggers(null, Arrays.<ITrigger>asList(cron));
            modify.put("jobInfo", read);
            // The cron list alone is passed here, and the assertion that follows checks only the
            // description.
            service.modifyJob(modify);
            assertEquals("third", ((JobInfo) service.getJob(job).get("object")).getJobDescription());

            IData query = new DataMap();
            query.put("JOB_NAME", jobName);
            // page() adds Pagination(1, 10); the unique job name limits the result to one row.
            List<JobInfo> jobs = (List<JobInfo>) service.getJobInfos((IData) TaskFixture.page(query)).get("LIST");
            assertEquals(1, jobs.size());
            assertEquals("twdpe", jobs.get(0).getJobGroupLabel());
            List<JobGroupInfo> groups = service.getGroups();
            assertEquals("twdpe", groups.get(0).getGroupLabel());
        } finally {
            service.deleteJob(job);
        }
        // Runs after the finally, so it checks that deleteJob really removed the job.
        assertEquals(Boolean.FALSE, service.containsJob(job).get("RESULT"));
    }

    @Test
    public void aJobTriggeredAtOnceRunsWithItsArgumentsIsSeenRunningAndIsLogged() throws Exception {
        // slow sleeps 2000 ms, which keeps the run in EXECUTING long enough for the polling below
        // to see it.
        JobInfo jobInfo = TaskFixture.jobInfo(jobName, TaskFixture.Sender.class.getName() + ":slow");
        jobInfo.setHasArgs(true);
        // With hasArgs set, the map {X=1} is handed to the method, which stores it in
        // Sender.lastArgs.
        jobInfo.getJobArgs().put("X", "1");
        TaskFixture.addJob(jobInfo, TaskFixture.laterTrigger(jobName));
        try {
            service.triggerImmediate(job);
            IData query = new DataMap();
            query.put("JOB_NAME", jobName);
            List<JobInstanceInfo> running = Collections.emptyList();
            // Polls every 100 ms until an instance appears or QUARTZ_WAIT (40 s) has passed.
            for (long end = System.currentTimeMillis() + TaskFixture.QUARTZ_WAIT; running.isEmpty() && System.currentTimeMillis() < end;) {
                running = (List<JobInstanceInfo>) service.getJobInstances((IData) TaskFixture.page(query)).get("LIST");
                Thread.sleep(100);
            }
            assertEquals("EXECUTING", running.get(0).getState());

            LogInfo log = TaskFixture.awaitLog(jobName);
            assertEquals("success", log.getRunResult());
            // The logged run time includes the 2000 ms sleep.
            assertTrue(log.getRunTime() >= 2000);
            assertEquals("1", TaskFixture.Sender.lastArgs.get("X"));
            IData byId = new DataMap();
            // Reading the log back by its sequence id must return the same entry.
            byId.put("ID", log.getSeqId());
            assertEquals(log.getEntryId(), ((LogInfo) service.getJobLog(byId).get("object")).getEntryId());

            List<TriggerInstanceInfo> runtimes = (List<TriggerInstanceInfo>) service.getTriggerRuntimes(job).get("LIST");
            // Quartz removes the trigger fired at once just after the run is logged
            for (long end = System.currentTimeMillis() + TaskFixture.QUARTZ_WAIT; runtimes.size() > 1 && System.currentTimeMillis() < end;) {
                Thread.sleep(100);
                runtimes = (List<TriggerInstanceInfo>) service.getTriggerRuntimes(job).get("LIST");
            }
            // Only the hour-ahead simple trigger remains: NORMAL, with a next fire time still in
            // the future.
            assertEquals(1, runtimes.size());
            assertEquals("NORMAL", runtimes.get(0).getState());
            assertTrue(runtimes.get(0).getNextFireTime() > System.currentTimeMillis());
        } finally {
            service.deleteJob(job);
        }
    }
}
