/*
 * Looks up job group descriptions: all groups as a list, or one group by name.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

public interface JobGroup
{

    public List<JobGroupInfo> getGroups() throws BizBaseException;

    public JobGroupInfo getGroup(String groupName) throws BizBaseException;
}
