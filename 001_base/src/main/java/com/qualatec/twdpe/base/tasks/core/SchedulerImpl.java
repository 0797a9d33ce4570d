/*
 * Adapts the platform's job and trigger descriptors to Quartz by wrapping a StandardScheduler that
 * stores JobDetail and Trigger objects. It reads runtime, log, monitor and group data through
 * JobManager, JobLogManager and JobGroup. Jobs are stored as durable JobDetails that carry sender,
 * argument flag and arguments in their JobDataMap. Triggers passed with a job get the job's name
 * and group stamped in, then are either scheduled under generated names or, when the job is
 * modified, matched to its existing triggers by name and group. A null job group falls back to
 * "Twpde", scheduler failures are logged and rethrown as BizBaseException, and the paged queries
 * return the caller's own parameter map with a LIST entry whose rows carry display labels.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.dal.JobLogManager;
import com.qualatec.twdpe.base.tasks.dal.JobManager;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInstanceInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobMonitorInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.UUIDUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

public class SchedulerImpl implements Scheduler {
    private static final long serialVersionUID = 1974961532714836066L;
    private static final Logger logger = LoggerFactory.getLogger(SchedulerImpl.class);
    /**
     * Every job, trigger and lifecycle call goes through this scheduler, so it must be injected
     * through its setter before any of those methods is used.
     */
    private StandardScheduler standardScheduler;// 标准调度器
    private JobLogManager jobLogManager;// 日志类
    /**
     * Serves the paged job and runtime queries, the monitor lookup, trigger runtimes and trigger
     * state, all read through it rather than through Quartz.
     */
    private JobManager jobManager;// 调度任务管理
    /**
     * Only the two group lookups near the end use it.
     */
    private JobGroup jobGroup;// 分组管理

    @Override
    public JobInfo getJob(String jobName, String jobGroup) throws BizBaseException {
        JobInfo jobInfo = null;
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        try {
            JobDetail jobDetail = standardScheduler.getJobDetail(jobName, jobGroup);
            if (jobDetail != null) {
                jobInfo = new JobInfo();
                jobInfo.setJobName(jobName);
                jobInfo.setJobGroup(jobGroup);
                jobInfo.setJobClass(jobDetail.getJobClass().getName());
                jobInfo.setJobDescription(jobDetail.getDescription());
                JobDataMap jobDataMap = jobDetail.getJobDataMap();
                jobInfo.setJobSender(jobDataMap.getString("JobSender"));
                // JobArgs is stored from jobInfo.getJobArgs() in innerAddJob, so the cast back to
                // IData matches what was put in.
                jobInfo.setJobArgs((IData) jobDataMap.get("JobArgs"));
                jobInfo.setHasArgs(jobDataMap.getBoolean("HasArgs"));
            }
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
        return jobInfo;
    }


    @Override
    public void addJob(JobInfo jobInfo) throws BizBaseException {
        Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
        this.addJob(jobInfo, new ITrigger[]{});
    }

    @Override
    public void addJob(JobInfo jobInfo, ITrigger trigger) throws BizBaseException {
        Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
        Validate.notNull(trigger, "Input parameter trigger is requried");
        this.addJob(jobInfo, new ITrigger[]{trigger});
    }

    @Override
    public void addJob(JobInfo jobInfo, ITrigger[] triggers) throws BizBaseException {
        Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
        Validate.notNull(triggers, "Input parameter triggers is requried");
        innerAddJob(jobInfo, triggers, false);
    }

    /**
     * Shared by add and modify: replace=true overwrites the stored JobDetail and reconciles the
     * job's existing triggers, while replace=false only adds new triggers.
     */
    private void innerAddJob(JobInfo jobInfo, ITrigger[] triggers, boolean replace) throws BizBaseException {
        // Catching Exception here means Validate failures and class loading failures are also
        // wrapped in BizBaseException, unlike the trigger methods below.
        try {
            Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
            Validate.notNull(triggers, "Input parameter triggers is requried");
            Validate.notEmpty(jobInfo.getJobName(), "Input parameter  jobInfo.jobName is requried");
            // Writes the default group back into the caller's JobInfo, so the stamped triggers and
            // the later lookups all see the same group.
            if (jobInfo.getJobGroup() == null) jobInfo.setJobGroup("Twpde");
            JobDetail jobDetail = new JobDetail();// new一个定时任务实例
            jobDetail.setName(jobInfo.getJobName());
            jobDetail.setGroup(jobInfo.getJobGroup());
            // jobClass must name a class loadable by Class.forName; a missing class fails with
            // ClassNotFoundException, which the catch below wraps.
            jobDetail.setJobClass(Class.forName(jobInfo.getJobClass()));
            jobDetail.setDescription(jobInfo.getJobDescription());
            JobDataMap dataMap = new JobDataMap();
            dataMap.put("JobSender", jobInfo.getJobSender());
            dataMap.put("HasArgs", jobInfo.getHasArgs());
            dataMap.put("JobArgs", jobInfo.getJobArgs());
            jobDetail.setJobDataMap(dataMap);
            // A durable job stays stored with no triggers. An add without triggers, or a
            // reconciliation that removes every old trigger, therefore keeps the job.
            jobDetail.setDurability(true);
            // The job is stored before any trigger because scheduling a trigger needs the job it
            // points at to exist already.
            standardScheduler.addJob(jobDetail, replace);
            // Overwrites job name and group on the caller's own trigger objects, so triggers
            // always attach to this job whatever values they held before.
            for (int i = 0; i < triggers.length; i++) {
                triggers[i].setJobName(jobInfo.getJobName());
                triggers[i].setJobGroup(jobInfo.getJobGroup());
            }
            if (replace) {
                replaceJobTrigger(jobInfo.getJobName(), jobInfo.getJobGroup(), triggers);
            } else {
                this.addTrigger(triggers);
            }
        } catch (Exception e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void deleteJob(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        try {
            standardScheduler.deleteJob(jobName, jobGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void modifyJob(JobInfo jobInfo, ITrigger trigger) throws BizBaseException {
        Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
        Validate.notNull(trigger, "Input parameter trigger is requried");
        this.modifyJob(jobInfo, new ITrigger[]{trigger});
    }

    @Override
    public void modifyJob(JobInfo jobInfo, ITrigger[] triggers) throws BizBaseException {
        Validate.notNull(jobInfo, "Input parameter jobInfo is requried");
        Validate.notNull(triggers, "Input parameter triggers is requried");
        if (this.containsJob(jobInfo.getJobName(), jobInfo.getJobGroup())) {
            innerAddJob(jobInfo, triggers, true);
        } else throw new BizBaseException("job do not exist!");
    }

    @Override
    public void removeTrigger(String triggerName, String triggerGroup) throws BizBaseException {
        try {
            Validate.notEmpty(triggerName, "Input parameter triggerName is required");
            Validate.notEmpty(triggerGroup, "Input parameter triggerGroup is required");
            standardScheduler.unscheduleJob(triggerName, triggerGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void addTrigger(ITrigger trigger) throws BizBaseException {
        Validate.notNull(trigger, "Input parameter trigger is required");
        this.addTrigger(new ITrigger[]{trigger});
    }

    /**
     * Reconciles the job's stored triggers with the requested ones. An unnamed trigger is added
     * new, a named one is rescheduled in place, and any stored trigger not named is removed. For
     * stored A:g and B:g and input {name A group g, no name}, A is rescheduled, a UUID-named
     * trigger is added, and B is removed. Triggers are handled in array order, so any processed
     * before an unknown name throws have already been applied.
     */
    private void replaceJobTrigger(String jobName, String jobGroup, ITrigger[] triggers) throws BizBaseException, SchedulerException {
        Trigger[] oldTriggers = standardScheduler.getTriggersOfJob(jobName, jobGroup);
        Map sortMap = new HashMap();
        for (Trigger t : oldTriggers) {
            // The name and group pair is joined with ":" into the key used to match requested
            // triggers.
            String triggerKey = t.getName() + ":" + t.getGroup();
            // If two stored triggers give the same key, the first one is kept.
            if (!sortMap.containsKey(triggerKey)) {
                sortMap.put(triggerKey, t);
            }
        }
        for (ITrigger t : triggers) {
            // No name means a trigger that does not exist yet; addTrigger gives it a generated
            // name in the job's group.
            if (StringUtils.isEmpty(t.getTriggerName())) {
                addTrigger(t);// 新增
            } else {
                String triggerKey = t.getTriggerName() + ":" + t.getTriggerGroup();
                // A named trigger must be one this job already has; naming a trigger of another
                // job is rejected here.
                if (!sortMap.containsKey(triggerKey)) {
                    throw new BizBaseException("Input param " + triggerKey + " do not exist!");
                }
                modifyTrigger(t);
                // Dropping the matched key keeps this trigger out of the removal pass below.
                sortMap.remove(triggerKey);
            }
        }
        //删除剩余的旧的
        Iterator it = sortMap.keySet().iterator();
        // Whatever keys remain belong to stored triggers the request did not name, and each one is
        // unscheduled.
        while (it.hasNext()) {
            String key = (String) it.next();
            Trigger t = (Trigger) sortMap.get(key);
            removeTrigger(t.getName(), t.getGroup());
        }
    }

    @Override
    public void modifyTrigger(ITrigger trigger) throws BizBaseException {
        Validate.notNull(trigger, "Input parameter trigger is required");
        this.modifyTrigger(new ITrigger[]{trigger});
    }

    @Override
    public void modifyTrigger(ITrigger[] triggers) throws BizBaseException {
        Validate.notNull(triggers, "Input parameter triggers is required");
        try {
            for (int i = 0; i < triggers.length; i++) {
                if (triggers[i] instanceof SimpleTriggerInfo) {
                    SimpleTrigger coreSimpleTrigger = new SimpleTrigger();
                    SimpleTriggerInfo simpleTrigger = (SimpleTriggerInfo) triggers[i];
                    coreSimpleTrigger.setJobGroup(simpleTrigger.getJobGroup());
                    coreSimpleTrigger.setJobName(simpleTrigger.getJobName());
                    coreSimpleTrigger.setGroup(triggers[i].getTriggerGroup());
                    coreSimpleTrigger.setName(triggers[i].getTriggerName());
                    coreSimpleTrigger.setStartTime(DateUtil.formatStr2Date(simpleTrigger.getStartTime()));
                    // An empty end time leaves the trigger with no end, so it keeps firing until
                    // its repeat count or schedule runs out.
                    if (StringUtils.isNotEmpty(simpleTrigger.getEndTime())) {
                        coreSimpleTrigger.setEndTime(DateUtil.formatStr2Date(simpleTrigger.getEndTime()));
                    }
                    // In Quartz a repeat count of -1 repeats without limit, while 0 fires once at
                    // the start time. The interval is in milliseconds.
                    coreSimpleTrigger.setRepeatCount(simpleTrigger.getRepeatCount());
                    coreSimpleTrigger.setRepeatInterval(simpleTrigger.getRepeatInterval());
                    // Looks up the stored trigger by the name and group taken from the request,
                    // not by anything generated.
                    standardScheduler.rescheduleJob(triggers[i].getTriggerName(), triggers[i].getTriggerGroup(), coreSimpleTrigger);
                } else if (triggers[i] instanceof CronTriggerInfo) {
                    CronTrigger coreCronTrigger = new CronTrigger();
                    CronTriggerInfo cronTrigger = (CronTriggerInfo) triggers[i];
                    coreCronTrigger.setJobGroup(cronTrigger.getJobGroup());
                    coreCronTrigger.setJobName(cronTrigger.getJobName());
                    // Quartz parses the expression here; an invalid expression throws
                    // ParseException, which is wrapped below.
                    coreCronTrigger.setCronExpression(cronTrigger.getCronExpression());
                    coreCronTrigger.setGroup(triggers[i].getTriggerGroup());
                    coreCronTrigger.setName(triggers[i].getTriggerName());
                    coreCronTrigger.setStartTime(DateUtil.formatStr2Date(cronTrigger.getStartTime()));
                    if (StringUtils.isNotEmpty(cronTrigger.getEndTime())) {
                        coreCronTrigger.setEndTime(DateUtil.formatStr2Date(cronTrigger.getEndTime()));
                    }
                    standardScheduler.rescheduleJob(triggers[i].getTriggerName(), triggers[i].getTriggerGroup(),
                            coreCronTrigger);
                }
            }
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        } catch (ParseException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void addTrigger(ITrigger[] triggers) throws BizBaseException {
        Validate.notNull(triggers, "Input parameter triggers is required");
        try {
            for (int i = 0; i < triggers.length; i++) {
                if (triggers[i] instanceof SimpleTriggerInfo) {
                    SimpleTrigger coreSimpleTrigger = new SimpleTrigger();
                    SimpleTriggerInfo simpleTrigger = (SimpleTriggerInfo) triggers[i];
                    coreSimpleTrigger.setJobGroup(simpleTrigger.getJobGroup());
                    coreSimpleTrigger.setJobName(simpleTrigger.getJobName());
                    // Using the job's group as the trigger group is what lets replaceJobTrigger
                    // later match these triggers by name and group.
                    coreSimpleTrigger.setGroup(simpleTrigger.getJobGroup());
                    coreSimpleTrigger.setName(UUIDUtils.getUUID());// 自动生成
                    coreSimpleTrigger.setStartTime(DateUtil.formatStr2Date(simpleTrigger.getStartTime()));
                    if (StringUtils.isNotEmpty(simpleTrigger.getEndTime())) {
                        coreSimpleTrigger.setEndTime(DateUtil.formatStr2Date(simpleTrigger.getEndTime()));
                    }
                    coreSimpleTrigger.setRepeatCount(simpleTrigger.getRepeatCount());
                    coreSimpleTrigger.setRepeatInterval(simpleTrigger.getRepeatInterval());
                    // Quartz refuses a trigger whose job is not stored, which is why innerAddJob
                    // stores the JobDetail first.
                    standardScheduler.scheduleJob(coreSimpleTrigger);
                } else if (triggers[i] instanceof CronTriggerInfo) {
                    CronTrigger coreCronTrigger = new CronTrigger();
                    CronTriggerInfo cronTrigger = (CronTriggerInfo) triggers[i];
                    coreCronTrigger.setJobGroup(cronTrigger.getJobGroup());
                    coreCronTrigger.setJobName(cronTrigger.getJobName());
                    coreCronTrigger.setCronExpression(cronTrigger.getCronExpression());
                    coreCronTrigger.setGroup(cronTrigger.getJobGroup());
                    coreCronTrigger.setName(UUIDUtils.getUUID());// 自动生成
                    coreCronTrigger.setStartTime(DateUtil.formatStr2Date(cronTrigger.getStartTime()));
                    if (StringUtils.isNotEmpty(cronTrigger.getEndTime())) {
                        coreCronTrigger.setEndTime(DateUtil.formatStr2Date(cronTrigger.getEndTime()));
                    }
                    standardScheduler.scheduleJob(coreCronTrigger);
                }
            }
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        } catch (ParseException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }

    }

    @Override
    public void resumeTrigger(String triggerName, String triggerGroup) throws BizBaseException {
        try {
            Validate.notEmpty(triggerName, "Input parameter triggerName is required");
            Validate.notEmpty(triggerGroup, "Input parameter triggerGroup is required");
            standardScheduler.resumeTrigger(triggerName, triggerGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void pauseTrigger(String triggerName, String triggerGroup) throws BizBaseException {
        try {
            Validate.notEmpty(triggerName, "Input parameter triggerName is required");
            Validate.notEmpty(triggerGroup, "Input parameter triggerGroup is required");
            standardScheduler.pauseTrigger(triggerName, triggerGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void resumeJob(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        try {
            standardScheduler.resumeJob(jobName, jobGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void pauseJob(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        try {
            standardScheduler.pauseJob(jobName, jobGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void triggerImmediate(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        try {
            standardScheduler.triggerJob(jobName, jobGroup);
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public ITrigger[] getTriggers(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        List<ITrigger> rtnTirggers = new ArrayList<ITrigger>();
        ITrigger[] simpleTriggers = getSimpleTriggers(jobName, jobGroup);
        ITrigger[] cronTriggers = getCronTriggers(jobName, jobGroup);
        if (simpleTriggers != null) rtnTirggers.addAll(Arrays.asList(simpleTriggers));
        if (cronTriggers != null) rtnTirggers.addAll(Arrays.asList(cronTriggers));
        return rtnTirggers.toArray(new ITrigger[0]);
    }

    @Override
    public CronTriggerInfo[] getCronTriggers(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        List<ITrigger> rtnTriggers = null;
        try {
            Trigger[] triggers = standardScheduler.getTriggersOfJob(jobName, jobGroup);
            if (triggers != null) {
                rtnTriggers = new ArrayList<ITrigger>();
                for (Trigger t : triggers) {
                    if (t instanceof CronTrigger) {
                        CronTriggerInfo one = new CronTriggerInfo();
                        one.setCronExpression(((CronTrigger) t).getCronExpression());
                        one.setJobName(jobName);
                        one.setJobGroup(jobGroup);
                        one.setTriggerName(t.getName());
                        one.setTriggerGroup(t.getGroup());
                        one.setStartTime(DateUtil.formatDate2Str(t.getStartTime()));
                        one.setEndTime(DateUtil.formatDate2Str(t.getEndTime()));
                        rtnTriggers.add(one);
                    }
                }
            }
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
        // The list holds only CronTriggerInfo objects, so the typed toArray succeeds.
        return rtnTriggers.toArray(new CronTriggerInfo[0]);
    }

    @Override
    public SimpleTriggerInfo[] getSimpleTriggers(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        List<ITrigger> rtnTriggers = null;
        try {
            Trigger[] triggers = standardScheduler.getTriggersOfJob(jobName, jobGroup);
            if (triggers != null) {
                rtnTriggers = new ArrayList<ITrigger>();
                for (Trigger t : triggers) {
                    if (t instanceof SimpleTrigger) {
                        SimpleTriggerInfo one = new SimpleTriggerInfo();
                        one.setRepeatCount(((SimpleTrigger) t).getRepeatCount());
                        one.setRepeatInterval(((SimpleTrigger) t).getRepeatInterval());
                        one.setJobName(jobName);
                        one.setJobGroup(jobGroup);
                        one.setTriggerName(t.getName());
                        one.setTriggerGroup(t.getGroup());
                        one.setStartTime(DateUtil.formatDate2Str(t.getStartTime()));
                        one.setEndTime(DateUtil.formatDate2Str(t.getEndTime()));
                        rtnTriggers.add(one);
                    }
                }
            }
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
        // Only SimpleTriggerInfo objects were added, so the typed toArray succeeds.
        return rtnTriggers.toArray(new SimpleTriggerInfo[0]);
    }


    @Override
    public IData getJobInstances(IData param) {
        Validate.notNull(param, "Input parameter is required");
        Pagination page = (Pagination) param.get("PAGE");
        Validate.notNull(page, "Input parameter pagination is required");
        List<JobInstanceInfo> list = jobManager.getRuntimePage(param, page);
        param.put("LIST", list);
        if (list != null) {
            for (JobInstanceInfo t : list) {
                // ACQUIRED gets the ready label and EXECUTING the running label; any other state
                // gets an empty label. A null list is still stored under LIST, just without
                // labels.
                if ("ACQUIRED".equals(t.getState())) t.setStateLabel("就绪");
                else if ("EXECUTING".equals(t.getState())) t.setStateLabel("运行中");
                else t.setStateLabel("");
            }
        }
        return param;
    }


    @Override
    public IData getJobInfos(IData param) {
        Validate.notNull(param, "Input parameter is required");
        Pagination page = (Pagination) param.get("PAGE");
        Validate.notNull(page, "Input parameter pagination is required");
        List<JobInfo> list = jobManager.queryJobsByPage(param, page);
        param.put("LIST", list);
        return param;
    }

    @Override
    public IData getJobLogs(IData param) {
        Validate.notNull(param, "Input parameter is required");
        Pagination page = (Pagination) param.get("PAGE");
        Validate.notNull(page, "Input parameter pagination is required");
        String startTime = param.getString("STARTTIME");
        String endTime = param.getString("ENDTIME");
        if (StringUtils.isNotBlank(startTime)) {
            // Replaces the date string in the map with epoch milliseconds, so the log query
            // receives a number. Blank or missing values are left as they were.
            long startTimeLong = DateUtil.parseDateFormat(startTime).getTime();
            param.put("STARTTIME", startTimeLong);
        }
        if (StringUtils.isNotBlank(endTime)) {
            long endTimeLong = DateUtil.parseDateFormat(endTime).getTime();
            param.put("ENDTIME", endTimeLong);
        }
        List<LogInfo> lists = jobLogManager.queryLogsByPage(param, page);
        param.put("LIST", lists);
        if (lists != null) {
            for (LogInfo info : lists) {
                // "success" and "error" get the success and failure labels; any other result gets
                // an empty label.
                if ("success".equals(info.getRunResult())) info.setRunResultLabel("成功");
                else if ("error".equals(info.getRunResult())) info.setRunResultLabel("失败");
                else info.setRunResultLabel("");
            }
        }
        return param;
    }

    @Override
    public JobMonitorInfo getJobMonitor(String jobName, String jobGroup) {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        return jobManager.get(jobName, jobGroup);
    }

    @Override
    public LogInfo getJobLog(Long key) {
        Validate.notNull(key, "Input parameter key is required");
        return jobLogManager.get(key);
    }

    @Override
    public boolean containsJob(String jobName, String jobGroup) throws BizBaseException {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        boolean exist = false;
        try {
            exist = standardScheduler.getJobDetail(jobName, jobGroup) != null ? true : false;
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
        return exist;
    }

    @Override
    public void start() throws BizBaseException {
        try {
            standardScheduler.start();
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public void shutdown() throws BizBaseException {
        try {
            standardScheduler.shutdown();
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public boolean isStarted() throws BizBaseException {
        try {
            return standardScheduler.isStarted();
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public boolean isShutdown() throws BizBaseException {
        try {
            return standardScheduler.isShutdown();
        } catch (SchedulerException e) {
            logger.error("", e);
            throw new BizBaseException(e);
        }
    }

    @Override
    public List<TriggerInstanceInfo> getTriggerRuntimes(String jobName, String jobGroup) {
        Validate.notEmpty(jobName, "Input parameter jobName is requried");
        if (jobGroup == null) jobGroup = "Twpde";
        List<TriggerInstanceInfo> list = jobManager.getTriggerRuntimes(jobName, jobGroup);
        if (list != null) {
            for (TriggerInstanceInfo t : list) {
                String stateLabel = TaskConstants.TRIGGER_STATE_MAP.get(t.getState());
                if (StringUtils.isNotEmpty(stateLabel)) t.setStateLabel(stateLabel);
                else {// 未知状态按正常处理
                    t.setState("NORMAL");
                    t.setStateLabel("正常");
                }
                // The last run result uses the same success and failure labels as the job logs;
                // anything else is left blank.
                if ("success".equals(t.getLastResult())) t.setLastResultLabel("成功");
                else if ("error".equals(t.getLastResult())) t.setLastResultLabel("失败");
                else t.setLastResultLabel("");
            }
        }
        return list;
    }

    @Override
    public List<JobGroupInfo> getGroups() throws BizBaseException {
        return jobGroup.getGroups();
    }

    @Override
    public JobGroupInfo getGroup(String groupName) throws BizBaseException {
        Validate.notEmpty(groupName, "Input parameter groupName is requried");
        return jobGroup.getGroup(groupName);
    }

    @Override
    public String getTriggerState(String triggerName, String triggerGroup) throws BizBaseException {
        Validate.notEmpty(triggerName, "Input parameter triggerName is required");
        Validate.notEmpty(triggerGroup, "Input parameter triggerGroup is required");
        return jobManager.getTriggerState(triggerName, triggerGroup);
    }


    public static void main(String[] args) throws BizBaseException, SchedulerException {
        while (true) {
            System.out.println(UUIDUtils.getUUID());
        }
    }

    public StandardScheduler getStandardScheduler() {
        return standardScheduler;
    }

    /**
     * The four setters are the only way the collaborators are filled, which suggests setter
     * injection; each must be called before the methods that use that collaborator.
     */
    public void setStandardScheduler(StandardScheduler standardScheduler) {
        this.standardScheduler = standardScheduler;
    }

    public JobLogManager getJobLogManager() {
        return jobLogManager;
    }

    public void setJobLogManager(JobLogManager jobLogManager) {
        this.jobLogManager = jobLogManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public void setJobManager(JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public JobGroup getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(JobGroup jobGroup) {
        this.jobGroup = jobGroup;
    }
}
