/*
 * Holds a running job instance's state code and a display label for that state as separate
 * strings.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 运行中的任务实例(已触发的trigger)
 */
public class JobInstanceInfo extends BasePOJO {

    private static final long serialVersionUID = 1L;

    private String state;

    private String stateLabel;

    public String getState() {
        return state;
    }

    /**
     * Setting the label leaves state unchanged, so the two must be kept matching by the caller.
     */
    public void setStateLabel(String stateLabel) {
        this.stateLabel = stateLabel;
    }

}
