/*
 * Records the outcome of every Quartz job run. After each execution it builds a LogInfo from the
 * job detail, the trigger and the context timings, and a JobMonitorInfo carrying the trigger name,
 * group and result. It then passes the monitor record to the JobManager and the log record to the
 * JobLogManager. Both managers come in through setters and must be set before any job runs. The
 * before-run and veto callbacks do nothing.
 */
package com.qualatec.twdpe.base.tasks.monitor;

import com.qualatec.twdpe.base.tasks.dal.JobLogManager;
import com.qualatec.twdpe.base.tasks.dal.JobManager;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobMonitorInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.core.util.DateUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.SchedulerException;

public class GlobalJobListener implements JobListener {

    private JobLogManager logManager;

    private JobManager jobManager;

    @Override
    public String getName() {
        return "JobListener";
    }

    @Override
    public void jobToBeExecuted(JobExecutionContext context) {

    }

    @Override
    public void jobExecutionVetoed(JobExecutionContext context) {

    }

    @Override
    public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
        JobDetail jobDetail = context.getJobDetail();
        LogInfo jobLog = new LogInfo();
        // End time is the current time at notification, while start time comes from the trigger's
        // fire time, so both are epoch milliseconds.
        jobLog.setEndTime(DateUtil.getCurrentTime().getTime());
        // The trigger's fire instance id ties this log row to one specific firing.
        jobLog.setEntryId(context.getTrigger().getFireInstanceId());
        jobLog.setJobClass(String.valueOf(jobDetail.getJobClass()));
        jobLog.setJobDescription(jobDetail.getDescription());
        jobLog.setJobGroup(jobDetail.getGroup());
        jobLog.setJobName(jobDetail.getName());
        jobLog.setJobSender(jobDetail.getJobDataMap().getString(JobInfo.JobSender));
        jobLog.setRunTime(context.getJobRunTime());
        jobLog.setStartTime(context.getFireTime().getTime());
        // If the scheduler instance id cannot be read, the instance name stays unset and the log
        // is still written.
        try {
            jobLog.setInstanceName(context.getScheduler().getSchedulerInstanceId());
        } catch (SchedulerException e1) {
        }

        JobMonitorInfo jobMonitor = new JobMonitorInfo();
        jobMonitor.setTriggerName(context.getTrigger().getName());
        jobMonitor.setTriggerGroup(context.getTrigger().getGroup());

        // A failed run stores its printed stack trace as the error message and marks both records
        // "error"; any other run is "success".
        if(jobException != null){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            jobException.printStackTrace(pw);
            // truncate the stack trace to at most 1500 characters
            if(sw.getBuffer().length() > 1500){
                // For example, a 4000-character trace keeps only its first 1500 characters.
                sw.getBuffer().setLength(1500);
            }
            jobLog.setErrorMessage(sw.toString());
            jobLog.setRunResult("error");
            jobMonitor.setLastResult("error");
        }else{
            jobLog.setRunResult("success");
            jobMonitor.setLastResult("success");
        }

        // The monitor record is saved before the log row is added, and it carries only the trigger
        // name, group and last result.
        jobManager.saveOrUpdate(jobMonitor);
        logManager.addLog(jobLog);
    }

    public JobLogManager getLogManager() {
        return logManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public void setLogManager(JobLogManager logManager) {
        this.logManager = logManager;
    }

    public void setJobManager(JobManager jobManager) {
        this.jobManager = jobManager;
    }


}
