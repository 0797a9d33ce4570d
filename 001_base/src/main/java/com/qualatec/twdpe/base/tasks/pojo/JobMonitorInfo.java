/*
 * Holds the last run result of a trigger, identified by trigger name and group, along with the
 * column names of the monitor table. GlobalJobListener fills it after each run, and
 * getLastResultLabel turns the raw result into a display string.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import org.apache.commons.lang.StringUtils;

public class JobMonitorInfo extends BasePOJO {

    public static final String TABLE_NAME = "DP_TASKS_JOBMONITOR";

    public static final String FIELD_TRIGGERNAME = "TRIGGER_NAME";

    public static final String FIELD_TRIGGERGROUP = "TRIGGER_GROUP";

    public static final String FIELD_LASTRESULT = "LASTRESULT";

    private static final long serialVersionUID = 5254267156485995745L;

    private String triggerName;

    private String triggerGroup;
    
    private String lastResult;

    private String lastResultLabel;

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

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public String getLastResultLabel() {
        // Only "success" and "error" map to fixed display strings; any other value leaves the
        // label null. Once set, the label is kept even if lastResult changes later.
        if(StringUtils.isEmpty(lastResultLabel)){
            if("success".equals(this.lastResult)){
                this.lastResultLabel = "\u6210\u529f";
            }else if("error".equals(this.lastResult)){
                this.lastResultLabel = "\u5931\u8d25";
            }
        }
        return lastResultLabel;
    }

    public void setLastResultLabel(String lastResultLabel) {
        this.lastResultLabel = lastResultLabel;
    }

}
