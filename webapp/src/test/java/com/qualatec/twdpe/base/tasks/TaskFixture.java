package com.qualatec.twdpe.base.tasks;

import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.base.tasks.core.TaskConstants;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The scheduler service of the started context, the parameters it takes, and waits for the runs of a job. */
public class TaskFixture {

    /** Sender of the test jobs: slow(IData) keeps its arguments and runs long enough to be seen running. */
    public static class Sender {
        /**
         * volatile because slow runs on a Quartz worker thread while the test reads the field on
         * its own thread.
         */
        public static volatile IData lastArgs;

        public void slow(IData args) throws InterruptedException {
            lastArgs = args;
            // Long enough for the instance to be listed as executing; it also sets the lower bound
            // on the logged run time.
            Thread.sleep(2000);
        }
    }

    static SchedulerService service() {
        return ContextManager.getComponentManager().getComponent(SchedulerService.class);
    }

    /** jobName / jobGroup of a job of the default group */
    static IData job(String jobName) {
        IData param = new DataMap();
        param.put("jobName", jobName);
        param.put("jobGroup", TaskConstants.JOB_DEFAULT_GROUP_NAME);
        return param;
    }

    static IData trigger(ITrigger trigger) {
        IData param = new DataMap();
        param.put("triggerName", trigger.getTriggerName());
        param.put("triggerGroup", trigger.getTriggerGroup());
        return param;
    }

    /**
     * strigger holds simple triggers and ctrigger cron triggers; null means none of that kind.
     */
    static IData triggers(List<ITrigger> strigger, List<ITrigger> ctrigger) {
        IData param = new DataMap();
        param.put("strigger", strigger);
        param.put("ctrigger", ctrigger);
        return param;
    }

    static JobInfo jobInfo(String jobName, String jobSender) {
        JobInfo job = new JobInfo();
        job.setJobName(jobName);
        job.setJobSender(jobSender);
        return job;
    }

    /** a simple trigger starting in an hour, of the default group */
    static SimpleTriggerInfo laterTrigger(String jobName) {
        SimpleTriggerInfo trigger = new SimpleTriggerInfo();
        trigger.setJobName(jobName);
        trigger.setJobGroup(TaskConstants.JOB_DEFAULT_GROUP_NAME);
        trigger.setRepeatInterval(60000);
        // 3600000 ms is one hour, so the trigger does not fire during a test; runs come only from
        // triggerImmediate.
        trigger.setStartTime(DateUtil.formatDate2Str(new Date(System.currentTimeMillis() + 3600000)));
        return trigger;
    }

    /** adds the job with the triggers through the service */
    static void addJob(JobInfo job, ITrigger... strigger) throws Exception {
        IData param = triggers(Arrays.asList(strigger), null);
        param.put("jobInfo", job);
        service().addJob(param);
    }

    static Object page(IData param) {
        // The list calls of the service take their paging under PAGE.
        param.put("PAGE", new Pagination(1, 10));
        return param;
    }

    /** Quartz 1.8's scheduler thread can miss the signal of a new trigger and sleep out its idle wait (up to 30 s) */
    static final long QUARTZ_WAIT = 40000;

    /** the newest log of the job, waited for up to QUARTZ_WAIT */
    static LogInfo awaitLog(String jobName) throws Exception {
        long end = System.currentTimeMillis() + QUARTZ_WAIT;
        while (System.currentTimeMillis() < end) {
            IData param = new DataMap();
            // Log queries use the key JOBNAME, while instance and job queries use JOB_NAME.
            param.put("JOBNAME", jobName);
            page(param);
            List<LogInfo> logs = (List<LogInfo>) service().getJobLogs(param).get("LIST");
            if (!logs.isEmpty()) {
                // The first entry is taken as the newest, as the service lists them.
                return logs.get(0);
            }
            Thread.sleep(200);
        }
        fail("no run of " + jobName + " logged");
        // fail always throws, so this return is never reached; the compiler needs it.
        return null;
    }
}
