/*
 * Pairs a job group's name with a label for display; both are plain strings with no checks.
 */
package com.qualatec.twdpe.base.tasks.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 任务分组信息
 */
public class JobGroupInfo extends BasePOJO {

    private static final long serialVersionUID = 1L;

    private String groupName;

    private String groupLabel;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

}
