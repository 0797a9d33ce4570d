/*
 * Carries a scheduler trigger's settings as strings: the job it fires, by name and group; its own
 * name and group; a cron expression; and start and end times. Implementing ITrigger lets it be
 * passed wherever that interface is expected.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * Cron触发器信息
 */
public class CronTriggerInfo extends BasePOJO implements ITrigger {

    private static final long serialVersionUID = 1L;

    /**
     * Both the job and the trigger are identified by a name plus a group, so a name alone may be
     * ambiguous across groups.
     */
    private String jobName;

    private String jobGroup;

    private String triggerName;

    private String triggerGroup;

    /**
     * Stored unparsed, so a malformed expression is accepted here.
     */
    private String cronExpression;

    /**
     * Start and end times are strings, not dates, so their format depends on whoever parses them;
     * nothing here checks that the end follows the start.
     */
    private String startTime;

    private String endTime;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerGroup() {
        return triggerGroup;
    }

    public void setTriggerGroup(String triggerGroup) {
        this.triggerGroup = triggerGroup;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
