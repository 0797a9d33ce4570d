/*
 * Application-level scheduling contract over jobs described by JobInfo and triggers described by
 * ITrigger. It covers the scheduler lifecycle; adding, modifying, pausing, resuming and deleting
 * jobs and triggers; immediate firing; and read-only queries for triggers, run instances, logs,
 * monitors and groups. Because it extends Serializable, every implementing class is Serializable.
 * Lifecycle and mutation methods report failures as BizBaseException, while the IData queries,
 * getJobMonitor, getTriggerRuntimes and getJobLog declare no checked exception.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobMonitorInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.io.Serializable;
import java.util.List;

public interface Scheduler extends Serializable
{

    public void start() throws BizBaseException;

    public void shutdown() throws BizBaseException;

    public boolean isStarted() throws BizBaseException;

    public boolean isShutdown() throws BizBaseException;

    /**
     * Adding jobs, modifying jobs, adding triggers and modifying triggers each come in a
     * single-trigger and a trigger-array form, so several schedules can be attached in one call.
     */
    public void addJob(JobInfo job, ITrigger trigger) throws BizBaseException;

    public void addJob(JobInfo job, ITrigger[] triggers) throws BizBaseException;

    /**
     * 增加自定义任务
     * 
     * @param job
     * @throws BizBaseException
     */
    public void addJob(JobInfo job) throws BizBaseException;

    /**
     * 修改任务信息
     * 
     * @param job
     */
    public void modifyJob(JobInfo job, ITrigger trigger) throws BizBaseException;

    public void modifyJob(JobInfo job, ITrigger[] triggers) throws BizBaseException;

    public JobInfo getJob(String jobName, String groupName) throws BizBaseException;

    public void deleteJob(String jobName, String groupName) throws BizBaseException;

    public void resumeJob(String jobName, String groupName) throws BizBaseException;

    public void pauseJob(String jobName, String groupName) throws BizBaseException;

    public void removeTrigger(String triggerName, String jobGroup) throws BizBaseException;

    public void addTrigger(ITrigger trigger) throws BizBaseException;

    public void addTrigger(ITrigger[] trigger) throws BizBaseException;

    /**
     * Returns the state as a String, whereas org.quartz.Scheduler reports trigger state as an int.
     */
    public String getTriggerState(String triggerName, String triggerGroup)
            throws BizBaseException;

    public void resumeTrigger(String triggerName, String triggerGroup) throws BizBaseException;

    public void pauseTrigger(String triggerName, String triggerGroup) throws BizBaseException;

    public void modifyTrigger(ITrigger newTrigger) throws BizBaseException;

    public void modifyTrigger(ITrigger[] newTrigger) throws BizBaseException;

    public void triggerImmediate(String jobName, String jobGroup) throws BizBaseException;

    public ITrigger[] getTriggers(String jobName, String groupName) throws BizBaseException;

    public CronTriggerInfo[] getCronTriggers(String jobName, String groupName)
            throws BizBaseException;

    public SimpleTriggerInfo[] getSimpleTriggers(String jobName, String groupName)
            throws BizBaseException;

    /**
     * Each of the three IData queries takes its criteria as an IData and returns its results as an
     * IData.
     */
    public IData getJobInstances(IData args);

    public IData getJobLogs(IData args);

    public IData getJobInfos(IData args);

    public JobMonitorInfo getJobMonitor(String jobName, String jobGroup);

    public List<TriggerInstanceInfo> getTriggerRuntimes(String triggerName, String triggerGroup);

    public LogInfo getJobLog(Long jobId);

    public boolean containsJob(String name, String group) throws BizBaseException;

    public List<JobGroupInfo> getGroups() throws BizBaseException;

    public JobGroupInfo getGroup(String groupName) throws BizBaseException;

}
