/*
 * Implements the Quartz Scheduler interface by forwarding calls to one static Quartz scheduler,
 * built when the class loads from the quartz-config entry of the component.parameters map config.
 * Most methods are one-line delegations. start also runs Tasks and registers the GlobalJobListener
 * component, and unscheduleJob and deleteJob first remove records through the JobManager before
 * removing the Quartz objects. Because instance is static, all StandardScheduler objects share one
 * scheduler, while each object holds its own jobManager.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.dal.JobManager;
import com.qualatec.twdpe.base.tasks.monitor.GlobalJobListener;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.quartz.Calendar;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobListener;
import org.quartz.SchedulerContext;
import org.quartz.SchedulerException;
import org.quartz.SchedulerListener;
import org.quartz.SchedulerMetaData;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.UnableToInterruptJobException;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.JobFactory;

public class StandardScheduler implements org.quartz.Scheduler
{
    private static final Logger logger = LoggerFactory.getLogger(StandardScheduler.class);

    /**
     * Shared by every StandardScheduler object, assigned once in the static block and read by all
     * delegating methods.
     */
    private static org.quartz.Scheduler instance;

    /**
     * Set through setJobManager; unscheduleJob and deleteJob call it, so it must be set before
     * either is used.
     */
    private JobManager jobManager;

    static
    {

        StdSchedulerFactory factory = new StdSchedulerFactory();
        try
        {
            // The config value is passed to StdSchedulerFactory.initialize(String), which reads it
            // as the name of a Quartz properties file.
            String configs = (String) (ConfigManager.getInstance()
                    .getMapConfig("component.parameters").get("quartz-config"));
            factory.initialize(configs);
            instance = factory.getScheduler();
        }
        catch (SchedulerException e)
        {
            // A SchedulerException here is logged and not rethrown, so loading the class does not
            // fail; instance then remains unassigned.
            logger.error("", e);
        }
    }

    public String getSchedulerName() throws SchedulerException
    {

        return instance.getSchedulerName();
    }

    public String getSchedulerInstanceId() throws SchedulerException
    {

        return instance.getSchedulerInstanceId();
    }

    public SchedulerContext getContext() throws SchedulerException
    {

        return instance.getContext();
    }

    public void start() throws SchedulerException
    {

        // The Quartz scheduler is started first. A SchedulerException from this call ends start
        // before Tasks or the listener are set up.
        instance.start();
        // 加入任务
        Tasks tasks = new Tasks();
        tasks.start();
        // 设置监听者
        startListener();
    }

    /**
     * Fetches the listener from the component manager by class name and registers it globally, so
     * it receives events for every job, not only for jobs that name it.
     */
    private void startListener() throws SchedulerException
    {
        GlobalJobListener jobListener = (GlobalJobListener) ContextManager.getComponentManager()
                .getComponent(GlobalJobListener.class.getName());
        instance.addGlobalJobListener(jobListener);
    }

    /**
     * Starts the scheduler after the given number of seconds (30 means 30 seconds later). It skips
     * the Tasks and listener steps that start performs.
     */
    public void startDelayed(int seconds) throws SchedulerException
    {

        instance.startDelayed(seconds);
    }

    public boolean isStarted() throws SchedulerException
    {

        return instance.isStarted();
    }

    /**
     * Standby halts trigger firing until start is called again; isInStandbyMode reports that mode.
     */
    public void standby() throws SchedulerException
    {

        instance.standby();
    }

    public boolean isInStandbyMode() throws SchedulerException
    {

        return instance.isInStandbyMode();
    }

    public void shutdown() throws SchedulerException
    {

        instance.shutdown();
    }

    /**
     * With true, the call blocks until running jobs finish; in Quartz, shutdown() behaves as
     * shutdown(false).
     */
    public void shutdown(boolean waitForJobsToComplete) throws SchedulerException
    {

        instance.shutdown(waitForJobsToComplete);
    }

    public boolean isShutdown() throws SchedulerException
    {

        return instance.isShutdown();
    }

    public SchedulerMetaData getMetaData() throws SchedulerException
    {

        return instance.getMetaData();
    }

    public List getCurrentlyExecutingJobs() throws SchedulerException
    {

        return instance.getCurrentlyExecutingJobs();
    }

    public void setJobFactory(JobFactory factory) throws SchedulerException
    {

        instance.setJobFactory(factory);
    }

    /**
     * Stores the job and its trigger together; scheduleJob(Trigger) instead needs the trigger's
     * job to be stored already.
     */
    public Date scheduleJob(JobDetail jobDetail, Trigger trigger) throws SchedulerException
    {

        return instance.scheduleJob(jobDetail, trigger);
    }

    public Date scheduleJob(Trigger trigger) throws SchedulerException
    {

        return instance.scheduleJob(trigger);
    }

    /**
     * Removes the JobManager record for this trigger name and group before Quartz drops the
     * trigger; if that deletion throws, the trigger stays scheduled.
     */
    public boolean unscheduleJob(String triggerName, String groupName) throws SchedulerException
    {
        jobManager.delete(triggerName, groupName);
        return instance.unscheduleJob(triggerName, groupName);
    }

    /**
     * Unlike unscheduleJob, replacing a trigger leaves JobManager untouched.
     */
    public Date rescheduleJob(String triggerName, String groupName, Trigger newTrigger)
            throws SchedulerException
    {

        return instance.rescheduleJob(triggerName, groupName, newTrigger);
    }

    /**
     * With replace false, Quartz throws ObjectAlreadyExistsException when a job with the same name
     * and group exists, and it rejects a job that is not durable.
     */
    public void addJob(JobDetail jobDetail, boolean replace) throws SchedulerException
    {

        instance.addJob(jobDetail, replace);
    }

    public boolean deleteJob(String jobName, String groupName) throws SchedulerException
    {
        // Triggers are read before deleteJob because Quartz removes them together with the job. A
        // job with two triggers gives two JobManager deletions and then one Quartz deletion; a job
        // with no triggers gives no JobManager deletions.
        Trigger[] triggers = instance.getTriggersOfJob(jobName, groupName);
        for (Trigger t : triggers)
        {
            jobManager.delete(t.getName(), t.getGroup());
        }
        return instance.deleteJob(jobName, groupName);
    }

    public void triggerJob(String jobName, String groupName) throws SchedulerException
    {

        instance.triggerJob(jobName, groupName);
    }

    /**
     * The volatile variants fire the job once with a trigger that a persistent job store does not
     * save.
     */
    public void triggerJobWithVolatileTrigger(String jobName, String groupName)
            throws SchedulerException
    {

        instance.triggerJobWithVolatileTrigger(jobName, groupName);
    }

    /**
     * The given JobDataMap is attached to the trigger for this one firing and is visible to that
     * run alongside the job's own data.
     */
    public void triggerJob(String jobName, String groupName, JobDataMap data)
            throws SchedulerException
    {

        instance.triggerJob(jobName, groupName, data);
    }

    public void triggerJobWithVolatileTrigger(String jobName, String groupName, JobDataMap data)
            throws SchedulerException
    {

        instance.triggerJobWithVolatileTrigger(jobName, groupName, data);
    }

    /**
     * Pausing or resuming a job acts on all of its triggers; the group variants act on every job
     * or trigger in the group.
     */
    public void pauseJob(String jobName, String groupName) throws SchedulerException
    {

        instance.pauseJob(jobName, groupName);
    }

    public void pauseJobGroup(String groupName) throws SchedulerException
    {

        instance.pauseJobGroup(groupName);
    }

    public void pauseTrigger(String triggerName, String groupName) throws SchedulerException
    {

        instance.pauseTrigger(triggerName, groupName);
    }

    public void pauseTriggerGroup(String groupName) throws SchedulerException
    {

        instance.pauseTriggerGroup(groupName);
    }

    public void resumeJob(String jobName, String groupName) throws SchedulerException
    {

        instance.resumeJob(jobName, groupName);
    }

    public void resumeJobGroup(String groupName) throws SchedulerException
    {

        instance.resumeJobGroup(groupName);
    }

    public void resumeTrigger(String triggerName, String groupName) throws SchedulerException
    {

        instance.resumeTrigger(triggerName, groupName);
    }

    public void resumeTriggerGroup(String groupName) throws SchedulerException
    {

        instance.resumeTriggerGroup(groupName);
    }

    /**
     * Acts on every trigger group at once.
     */
    public void pauseAll() throws SchedulerException
    {

        instance.pauseAll();
    }

    public void resumeAll() throws SchedulerException
    {

        instance.resumeAll();
    }

    public String[] getJobGroupNames() throws SchedulerException
    {

        return instance.getJobGroupNames();
    }

    public String[] getJobNames(String groupName) throws SchedulerException
    {

        return instance.getJobNames(groupName);
    }

    public Trigger[] getTriggersOfJob(String jobName, String groupName) throws SchedulerException
    {

        return instance.getTriggersOfJob(jobName, groupName);
    }

    public String[] getTriggerGroupNames() throws SchedulerException
    {

        return instance.getTriggerGroupNames();
    }

    public String[] getTriggerNames(String groupName) throws SchedulerException
    {

        return instance.getTriggerNames(groupName);
    }

    public Set getPausedTriggerGroups() throws SchedulerException
    {

        return instance.getPausedTriggerGroups();
    }

    public JobDetail getJobDetail(String jobName, String jobGroup) throws SchedulerException
    {

        return instance.getJobDetail(jobName, jobGroup);
    }

    public Trigger getTrigger(String triggerName, String triggerGroup) throws SchedulerException
    {

        return instance.getTrigger(triggerName, triggerGroup);
    }

    /**
     * Returns a Quartz Trigger.STATE_ constant such as STATE_NORMAL or STATE_PAUSED, and
     * STATE_NONE when no such trigger exists.
     */
    public int getTriggerState(String triggerName, String triggerGroup) throws SchedulerException
    {

        return instance.getTriggerState(triggerName, triggerGroup);
    }

    /**
     * With updateTriggers true, triggers that use this calendar have their next fire times
     * recomputed against the new calendar.
     */
    public void addCalendar(String calName, Calendar calendar, boolean replace,
            boolean updateTriggers) throws SchedulerException
    {

        instance.addCalendar(calName, calendar, replace, updateTriggers);
    }

    public boolean deleteCalendar(String calName) throws SchedulerException
    {

        return instance.deleteCalendar(calName);
    }

    public Calendar getCalendar(String calName) throws SchedulerException
    {

        return instance.getCalendar(calName);
    }

    public String[] getCalendarNames() throws SchedulerException
    {

        return instance.getCalendarNames();
    }

    /**
     * Succeeds only for running jobs that implement InterruptableJob; other jobs cause
     * UnableToInterruptJobException.
     */
    public boolean interrupt(String jobName, String groupName) throws UnableToInterruptJobException
    {

        return instance.interrupt(jobName, groupName);
    }

    public void addGlobalJobListener(JobListener jobListener) throws SchedulerException
    {

        instance.addGlobalJobListener(jobListener);
    }

    /**
     * Non-global listeners receive events only for jobs that name them, unlike the global ones
     * added by startListener.
     */
    public void addJobListener(JobListener jobListener) throws SchedulerException
    {

        instance.addJobListener(jobListener);
    }

    public boolean removeGlobalJobListener(String name) throws SchedulerException
    {

        return instance.removeGlobalJobListener(name);
    }

    public boolean removeJobListener(String name) throws SchedulerException
    {

        return instance.removeJobListener(name);
    }

    public List getGlobalJobListeners() throws SchedulerException
    {

        return instance.getGlobalJobListeners();
    }

    @Override
    public Set getJobListenerNames() throws SchedulerException
    {

        return null;
    }

    public JobListener getGlobalJobListener(String name) throws SchedulerException
    {

        return instance.getGlobalJobListener(name);
    }

    public JobListener getJobListener(String name) throws SchedulerException
    {

        return instance.getJobListener(name);
    }

    /**
     * Trigger listeners follow the same split between global and named listeners as job listeners.
     */
    public void addGlobalTriggerListener(TriggerListener triggerListener)
            throws SchedulerException
    {

        instance.addGlobalTriggerListener(triggerListener);
    }

    public void addTriggerListener(TriggerListener triggerListener) throws SchedulerException
    {

        instance.addTriggerListener(triggerListener);
    }

    public boolean removeGlobalTriggerListener(String name) throws SchedulerException
    {

        return instance.removeGlobalTriggerListener(name);
    }

    public boolean removeTriggerListener(String name) throws SchedulerException
    {

        return instance.removeTriggerListener(name);
    }

    public List getGlobalTriggerListeners() throws SchedulerException
    {

        return instance.getGlobalTriggerListeners();
    }

    public Set getTriggerListenerNames() throws SchedulerException
    {

        return instance.getTriggerListenerNames();
    }

    public TriggerListener getGlobalTriggerListener(String name) throws SchedulerException
    {

        return instance.getGlobalTriggerListener(name);
    }

    public TriggerListener getTriggerListener(String name) throws SchedulerException
    {

        return instance.getTriggerListener(name);
    }

    /**
     * Scheduler listeners receive scheduler-wide events, such as jobs and triggers being scheduled
     * or the scheduler shutting down.
     */
    public void addSchedulerListener(SchedulerListener schedulerListener) throws SchedulerException
    {

        instance.addSchedulerListener(schedulerListener);
    }

    public boolean removeSchedulerListener(SchedulerListener schedulerListener)
            throws SchedulerException
    {

        return instance.removeSchedulerListener(schedulerListener);
    }

    public List getSchedulerListeners() throws SchedulerException
    {

        return instance.getSchedulerListeners();
    }

    public JobManager getJobManager()
    {
        return jobManager;
    }

    /**
     * Injection point for the JobManager used by unscheduleJob and deleteJob.
     */
    public void setJobManager(JobManager jobManager)
    {
        this.jobManager = jobManager;
    }

}
