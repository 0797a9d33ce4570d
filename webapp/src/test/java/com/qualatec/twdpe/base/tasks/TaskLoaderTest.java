/*
 * Checks TaskLoader in two ways. It first confirms that the context start already loaded the
 * shipped task XML, with sampleSender and sampleSenderArgs and the latter's 02:00 cron trigger. It
 * then writes a second task XML into the classpath root and points the "task-config" entry of the
 * component.parameters map at that file's name. Finally it runs a fresh TaskLoader.init(). For
 * each new job it waits for a successful logged run and a success result in the job monitor. The
 * finally block restores the entry, deletes the file and removes both jobs.
 */
package com.qualatec.twdpe.base.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

public class TaskLoaderTest {

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    @Test
    public void startLoadsTheTaskXmlAndItsJobsRunOnTheirTriggersLoggedAndMonitored() throws Exception {
        SchedulerService service = TaskFixture.service();
        // the start loaded config/component/tasks-config.xml and started the scheduler
        assertEquals(Boolean.TRUE, service.isStarted().get("RESULT"));
        assertEquals(Boolean.TRUE, service.containsJob(TaskFixture.job("sampleSender")).get("RESULT"));
        CronTriggerInfo[] cron = (CronTriggerInfo[]) service.getCronTriggers(TaskFixture.job("sampleSenderArgs")).get("LIST");
        assertEquals("0 0 2 * * ?", cron[0].getCronExpression());

        // the same start over a task XML whose triggers begin now: a method without and one with arguments
        String plain = "plain" + System.currentTimeMillis(), args = "args" + System.currentTimeMillis();
        String sender = "jobSender=\"com.qualatec.twdpe.base.tasks.SampleSender:sender\"";
        // Both triggers start now, so the jobs run within the wait of awaitLog.
        String start = "startTime=\"" + DateUtil.formatDate2Str(new Date()) + "\"";
        String xml = "<tasks state=\"start\">"
                + "<job jobName=\"" + plain + "\" " + sender + " hasArgs=\"false\"><triggers>"
                + "<simpleTrigger repeatInterval=\"60000\" repeatCount=\"-1\" " + start + "/></triggers></job>"
                + "<job jobName=\"" + args + "\" " + sender + " hasArgs=\"true\"><triggers>"
                + "<cornTrigger cronExpression=\"0/1 * * * * ?\" " + start + "/></triggers></job></tasks>";
        // The file goes into the classpath root, so the loader finds it by its bare name.
        File file = new File(new File(getClass().getResource("/").toURI()), plain + ".xml");
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        Map<String, String> parameters = ConfigManager.getInstance().getMapConfig("component.parameters");
        // put returns the shipped value, which the finally block restores.
        String shipped = parameters.put("task-config", file.getName());
        try {
            // A new loader reads the swapped task-config parameter and schedules both jobs.
            new TaskLoader().init();
            for (String jobName : new String[] {plain, args}) {
                LogInfo log = TaskFixture.awaitLog(jobName);
                assertEquals("success", log.getRunResult());
                // Jobs from the task XML are logged under the group "Twpde", and their job class
                // ends with the JavaJobImpl class name.
                assertEquals("Twpde", log.getJobGroup());
                assertEquals("com.qualatec.twdpe.base.tasks.SampleSender:sender", log.getJobSender());
                assertTrue(log.getJobClass().endsWith(JavaJobImpl.class.getName()));
                // the result of its trigger in DP_TASKS_JOBMONITOR
                List<TriggerInstanceInfo> runtimes = (List<TriggerInstanceInfo>) service
                        .getTriggerRuntimes(TaskFixture.job(jobName)).get("LIST");
                // The first runtime row of the job's trigger must show the result of the run as
                // success.
                assertEquals("success", runtimes.get(0).getLastResult());
            }
        } finally {
            parameters.put("task-config", shipped);
            file.delete();
            service.deleteJob(TaskFixture.job(plain));
            service.deleteJob(TaskFixture.job(args));
        }
    }
}
