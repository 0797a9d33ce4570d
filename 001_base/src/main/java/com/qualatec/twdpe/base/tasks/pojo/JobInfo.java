/*
 * Describes a scheduled job: name, group, description, implementing class, sender and arguments.
 * Constants name the columns of the job details table and the keys used in a job's data map. The
 * group defaults to "Twpde" and the class defaults to JavaJobImpl. The argument map and the group
 * label are filled in lazily by their getters.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.tasks.JavaJobImpl;
import com.qualatec.twdpe.base.tasks.core.Scheduler;
import com.qualatec.twdpe.core.data.BasePOJO;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import org.apache.commons.lang.StringUtils;

public class JobInfo extends BasePOJO {

    private static final long serialVersionUID = -8857653280545123003L;

    /**
     * Table and column names for the stored job details.
     */
    public static final String TABLE_NAME = "DP_TASKS_JOB_DETAILS";

    public static final String FIELD_JOB_NAME = "JOB_NAME";

    public static final String FIELD_JOB_GROUP = "JOB_GROUP";

    public static final String FIELD_DESCRIPTION = "DESCRIPTION";

    public static final String FIELD_JOB_CLASS_NAME = "JOB_CLASS_NAME";

    /**
     * Key under which the sender is kept in the job data map; GlobalJobListener reads the sender
     * back with this key.
     */
    public static final String JobSender = "JobSender";

    public static final String JobArgs = "JobArgs";

    public static final String HasArgs = "HasArgs";

    private String jobName;

    /**
     * Jobs created without an explicit group fall into this group.
     */
    private String jobGroup = "Twpde";
    
    private String jobGroupLabel;

    private String jobDescription;

    /**
     * Without an explicit class, jobs run through JavaJobImpl.
     */
    private String jobClass = JavaJobImpl.class.getName();

    private String jobSender;

    private IData jobArgs;

    private boolean hasArgs;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String value) {
        this.jobName = value;
    }

    public String getJobGroup() {
        return jobGroup;
    }

    public void setJobGroup(String jobGroup) {
        this.jobGroup = jobGroup;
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

    public IData getJobArgs() {
        // An empty DataMap is created and stored on first access, so callers can add arguments
        // without a null check and get the same map on later calls.
        if(jobArgs == null){
            jobArgs = new DataMap();
        }
        return jobArgs;
    }

    public void setJobArgs(IData value) {
        this.jobArgs = value;
    }

    public boolean getHasArgs() {
        return hasArgs;
    }

    public void setHasArgs(boolean value) {
        this.hasArgs = value;
    }

	public String getJobGroupLabel() {
		// A null or empty label triggers a group lookup; if the lookup throws BizBaseException or
		// finds no group, the label stays null and the lookup is tried again on the next call.
		if (StringUtils.isEmpty(jobGroupLabel)) {
			// A Scheduler is created by class name through CommonFactory for each lookup.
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
