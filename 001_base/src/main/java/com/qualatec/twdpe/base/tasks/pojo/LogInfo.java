/*
 * One row of the job execution log, with constants naming the columns of DP_TASKS_JOBLOG.
 * GlobalJobListener fills the job identity, sender, fire instance id, scheduler instance name,
 * timings and result. Times and run time are held in epoch milliseconds. The label getters derive
 * display strings on demand and cache them: dates are formatted through DateUtil, run time becomes
 * whole seconds, and the group label comes from a Scheduler lookup.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.tasks.core.Scheduler;
import com.qualatec.twdpe.core.data.BasePOJO;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class LogInfo extends BasePOJO {

    private static final long serialVersionUID = -8857653280545123003L;

    public static final String TABLE_NAME = "DP_TASKS_JOBLOG";

    public static final String FIELD_SEQID = "SEQID";

    public static final String FIELD_JOBNAME = "JOBNAME";

    public static final String FIELD_JOBGROUP = "JOBGROUP";

    public static final String FIELD_JOBDESCRIPTION = "JOBDESCRIPTION";

    public static final String FIELD_JOBCLASS = "JOBCLASS";

    public static final String FIELD_JOBSENDER = "JOBSENDER";

    public static final String FIELD_STARTTIME = "STARTTIME";

    public static final String FIELD_ENDTIME = "ENDTIME";

    public static final String FIELD_RUNRESULT = "RUNRESULT";

    public static final String FIELD_ERRORMESSAGE = "ERRORMESSAGE";

    public static final String FIELD_ENTRYID = "ENTRYID";

    public static final String FIELD_INSTANCENAME = "INSTANCENAME";
    
    public static final String FIELD_RUNTIME = "RUNTIME";

    /**
     * Wrapper type, so it stays null until a value is set, unlike the primitive time fields.
     */
    private Long seqId;

    private String jobName;

    private String jobGroup;
    
    private String jobGroupLabel;

    private String jobDescription;

    private String jobClass;

    private String jobSender;

    /**
     * Epoch milliseconds taken from the trigger's fire time; 0 means unset and produces no label.
     */
    private long startTime;
    
    private String startTimeLabel;
    
    private String endTimeLabel;

    /**
     * Epoch milliseconds taken when the listener ran; 0 means unset.
     */
    private long endTime;

    /**
     * GlobalJobListener sets this to "success" or "error".
     */
    private String runResult;
    
    /**
     * Unlike JobMonitorInfo, this label is never derived from runResult and is only filled through
     * its setter.
     */
    private String runResultLabel;

    /**
     * When set by GlobalJobListener, this holds a stack trace cut to at most 1500 characters.
     */
    private String errorMessage;

    private String entryId;

    private String instanceName;
    
    /**
     * Duration in milliseconds as reported by Quartz for the run.
     */
    private long runTime;
    
    private String runTimeLabel;

    public String getRunResultLabel() {
        return runResultLabel;
    }

    public void setRunResultLabel(String runResultLabel) {
        this.runResultLabel = runResultLabel;
    }

    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String value) {
        this.jobName = value;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String value) {
        this.jobDescription = value;
    }

    public String getJobClass() {
        return jobClass;
    }

    public void setJobClass(String value) {
        this.jobClass = value;
    }

    public String getJobSender() {
        return jobSender;
    }

    public void setJobSender(String value) {
        this.jobSender = value;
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

    public String getRunResult() {
        return runResult;
    }

    public void setRunResult(String value) {
        this.runResult = value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String value) {
        this.errorMessage = value;
    }

    public Long getSeqId() {
        return seqId;
    }

    public void setSeqId(Long seqId) {
        this.seqId = seqId;
    }

    public String getStartTimeLabel() {
        // A zero or negative start time leaves the label null; a formatted label is cached and not
        // recomputed if startTime changes.
        if(StringUtils.isEmpty(startTimeLabel) && startTime > 0){
            startTimeLabel = DateUtil.formatDate2Str(new Date(startTime));
        }
        return startTimeLabel;
    }

    public void setStartTimeLabel(String startTimeLabel) {
        this.startTimeLabel = startTimeLabel;
    }

    public String getEndTimeLabel() {
        // Same rule as the start label: only a positive endTime is formatted, and the result is
        // cached.
        if(StringUtils.isEmpty(endTimeLabel) && endTime > 0){
            endTimeLabel = DateUtil.formatDate2Str(new Date(endTime));
        }
        return endTimeLabel;
    }

    public void setEndTimeLabel(String endTimeLabel) {
        this.endTimeLabel = endTimeLabel;
    }

    public String getRunTimeLabel() {
        if(StringUtils.isEmpty(runTimeLabel)){
            // 将毫秒转成秒，统一为秒
            runTimeLabel = String.valueOf(Long.valueOf(this.runTime / 1000).intValue());
        }
        return runTimeLabel;
    }

    public void setRunTimeLabel(String runTimeLabel) {
        this.runTimeLabel = runTimeLabel;
    }

	public String getJobGroupLabel() {
		// A null or empty label triggers a group lookup through a Scheduler created by class name;
		// a BizBaseException or an unknown group leaves it null, and the next call tries again.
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
