/*
 * Describes one trigger as shown to users: trigger and job identity, type, state, the last result,
 * and next, last, start and end times in epoch milliseconds. Each time field has a label getter
 * that formats a positive value through DateUtil on first use and caches the text. The state and
 * last-result labels are plain fields set from outside. The job group label is looked up through a
 * Scheduler in the same way as in JobInfo and LogInfo.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.tasks.core.Scheduler;
import com.qualatec.twdpe.core.data.BasePOJO;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class TriggerInstanceInfo extends BasePOJO {

    private static final long serialVersionUID = -8128275016145943521L;

    private String triggerName;

    private String triggerGroup;
    
    private String jobName;

    private String jobGroup;
    
    private String jobGroupLabel;

    /**
     * Epoch milliseconds of the next firing; zero or less produces no label.
     */
    private long nextFireTime;
    
    private String nextFireTimeLabel;
    
    private String lastFireTimeLabel;

    /**
     * Epoch milliseconds of the most recent firing; zero or less produces no label.
     */
    private long lastFireTime;

    private String lastResult;
    
    /**
     * Not derived from lastResult here, unlike JobMonitorInfo; it stays null unless set.
     */
    private String lastResultLabel;
    
    private String triggerType;
    
    /**
     * Raw state value; stateLabel is a separate field and is never computed from it.
     */
    private String state;
    
    private String stateLabel;
    
    /**
     * Start and end times follow the same rule as the fire times: only positive values are
     * formatted.
     */
    private long startTime;
    
    private String startTimeLabel;
    
    private String endTimeLabel;

    private long endTime;
    
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public long getNextFireTime() {
        return nextFireTime;
    }

    public void setNextFireTime(long nextFireTime) {
        this.nextFireTime = nextFireTime;
    }

    public long getLastFireTime() {
        return lastFireTime;
    }

    public void setLastFireTime(long lastFireTime) {
        this.lastFireTime = lastFireTime;
    }

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStateLabel() {
        return stateLabel;
    }

    public void setStateLabel(String stateLabel) {
        this.stateLabel = stateLabel;
    }

    public String getLastResultLabel() {
        return lastResultLabel;
    }

    public void setLastResultLabel(String lastResultLabel) {
        this.lastResultLabel = lastResultLabel;
    }

    public String getNextFireTimeLabel() {
        // For example, a nextFireTime of 0 returns null and is tried again on the next call, while
        // a positive value is formatted once and kept even if nextFireTime is changed later.
        if(StringUtils.isEmpty(nextFireTimeLabel) && nextFireTime > 0){
            nextFireTimeLabel = DateUtil.formatDate2Str(new Date(nextFireTime));
        }
        return nextFireTimeLabel;
    }

    public void setNextFireTimeLabel(String nextFireTimeLabel) {
        this.nextFireTimeLabel = nextFireTimeLabel;
    }

    public String getLastFireTimeLabel() {
        // Formats a positive lastFireTime once and caches the text; zero or less leaves the label
        // null.
        if(StringUtils.isEmpty(lastFireTimeLabel) && lastFireTime > 0){
            lastFireTimeLabel = DateUtil.formatDate2Str(new Date(lastFireTime));
        }
        return lastFireTimeLabel;
    }

    public void setLastFireTimeLabel(String lastFireTimeLabel) {
        this.lastFireTimeLabel = lastFireTimeLabel;
    }

    public String getStartTimeLabel() {
        // Same caching rule for the start time: formatted only when positive and not already
        // labelled.
        if(StringUtils.isEmpty(startTimeLabel) && startTime > 0){
            startTimeLabel = DateUtil.formatDate2Str(new Date(startTime));
        }
        return startTimeLabel;
    }

    public void setStartTimeLabel(String startTimeLabel) {
        this.startTimeLabel = startTimeLabel;
    }

    public String getEndTimeLabel() {
        // Same caching rule for the end time; an unset end time of 0 stays unlabelled.
        if(StringUtils.isEmpty(endTimeLabel) && endTime > 0){
            endTimeLabel = DateUtil.formatDate2Str(new Date(endTime));
        }
        return endTimeLabel;
    }

    public void setEndTimeLabel(String endTimeLabel) {
        this.endTimeLabel = endTimeLabel;
    }

	public String getJobGroupLabel() {
		// An empty label triggers a lookup by jobGroup; a BizBaseException or a missing group
		// leaves it null, so the lookup runs again on each later call until a label is found.
		if (StringUtils.isEmpty(jobGroupLabel)) {
			Scheduler sc = (Scheduler)CommonFactory
					.newInstance("com.qualatec.twdpe.base.tasks.core.Scheduler");
			try {
				JobGroupInfo info = sc.getGroup(jobGroup);
				if (info != null) {
					jobGroupLabel = info.getGroupLabel();
				}
			} catch (BizBaseException e) {

			}
		}
		return jobGroupLabel;
	}

	public void setJobGroupLabel(String jobGroupLabel) {
		this.jobGroupLabel = jobGroupLabel;
	}
    

}
