/*
 * Quartz job that calls a Java method named in its job data. JobSender names the class and method,
 * HasArgs says whether the method takes one IData, and JobArgs supplies that IData. On every run
 * the class is loaded and instantiated through its no-argument constructor, then the method is
 * invoked. Failures inside the reflective steps are logged and rethrown as JobExecutionException.
 */
package com.qualatec.twdpe.base.tasks;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class JavaJobImpl implements Job
{
    private static final Logger logger = LoggerFactory.getLogger(JavaJobImpl.class);

    public void execute(JobExecutionContext context) throws JobExecutionException
    {
        JobDetail coreJob = context.getJobDetail();
        JobDataMap dataMap = coreJob.getJobDataMap();
        String jobSender = dataMap.getString("JobSender");
        boolean hasArgs = dataMap.getBoolean("HasArgs");
        IData jobArgs = null;
        if (hasArgs)
        {
            jobArgs = (IData) dataMap.get("JobArgs");
        }
        // JobSender has the form class:method, e.g.
        // com.qualatec.twdpe.base.tasks.SampleSender:sender. With HasArgs true that resolves the
        // static sender(IData); with HasArgs false it resolves the instance sender(). A value
        // without a colon fails when index 1 is read below and ends in the Exception branch.
        String[] senderArray = jobSender.split(":");
        Object senderObject = null;
        try
        {
            Class<?> senderClass = Class.forName(senderArray[0]);
            Method senderMethod;
            if (hasArgs)
            {
                senderMethod = senderClass.getMethod(senderArray[1], IData.class);
            }
            else
            {
                senderMethod = senderClass.getMethod(senderArray[1]);
            }
            // An instance is created even when the resolved method is static; Method.invoke then
            // ignores it.
            senderObject = senderClass.newInstance();
            if (hasArgs)
            {
                senderMethod.invoke(senderObject, jobArgs);
            }
            else
            {
                senderMethod.invoke(senderObject);
            }

        }
        catch (SecurityException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (NoSuchMethodException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (IllegalArgumentException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (InvocationTargetException e)
        {
            // Wraps any exception thrown by the invoked method itself, such as the
            // ArithmeticException from SampleSender.error.
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (InstantiationException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }
        catch (Exception e)
        {
            logger.error("", e);
            throw new JobExecutionException(e);
        }

    }

}
