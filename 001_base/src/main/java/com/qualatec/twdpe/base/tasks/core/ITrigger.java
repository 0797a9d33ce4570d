/*
 * Contract for a trigger description that carries its own name and group, plus the name and group
 * of the job it fires, each exposed as a setter and getter pair.
 */
package com.qualatec.twdpe.base.tasks.core;

public interface ITrigger
{
    /**
     * 设置Job名
     */
    public void setJobName(String jobName);

    /**
     * 设置Job分组
     */
    public void setJobGroup(String groupName);

    /**
     * 获得Jobn名
     */
    public String getJobName();

    /**
     * 获得Job分组
     */
    public String getJobGroup();

    /**
     * 设置触发器名
     */
    public void setTriggerName(String triggerName);

    /**
     * 获得触发器名称
     */
    public String getTriggerName();

    /**
     * 设置触发器分组
     */
    public void setTriggerGroup(String groupName);

    /**
     * 获得触器发分组
     */
    public String getTriggerGroup();
}
