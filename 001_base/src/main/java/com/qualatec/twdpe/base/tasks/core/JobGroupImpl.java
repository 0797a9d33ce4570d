/*
 * Serves one fixed job group, with label twdpe and name Twpde. getGroups returns a new one-element
 * list on each call.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.ArrayList;
import java.util.List;

public class JobGroupImpl implements JobGroup
{

    @Override
    public List<JobGroupInfo> getGroups() throws BizBaseException
    {

        List<JobGroupInfo> groups = new ArrayList<JobGroupInfo>();
        JobGroupInfo group = new JobGroupInfo();
        group.setGroupLabel("twdpe");
        group.setGroupName("Twpde");
        groups.add(group);
        return groups;
    }

    /**
     * The groupName argument is not read; every name, including null, yields a new copy of the
     * same fixed group.
     */
    @Override
    public JobGroupInfo getGroup(String groupName) throws BizBaseException
    {
        JobGroupInfo group = new JobGroupInfo();
        group.setGroupLabel("twdpe");
        group.setGroupName("Twpde");

        return group;
    }

}
