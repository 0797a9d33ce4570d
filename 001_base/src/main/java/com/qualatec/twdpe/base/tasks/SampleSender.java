/*
 * Sample targets for JavaJobImpl: a static method that takes an IData, and two no-argument
 * instance methods, one of which always throws.
 */
package com.qualatec.twdpe.base.tasks;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;

public class SampleSender
{
    public static int count = 0;

    private static final Logger logger = LoggerFactory.getLogger(SampleSender.class);

    /**
     * 调用java指定的方法(有参方法), * 接受一个IData格式参数（任务定义时传入）
     * 
     * @param params
     */
    public static void sender(IData params)
    {
        // Prints one timestamped name=value line for each name returned by getNames. A name whose
        // value is null makes toString throw NullPointerException.
        String[] names = params.getNames();
        for (int i = 0; i < names.length; i++)
        {
            System.out.println(DateUtil.getNowDate("yyyy-MM-dd HH:mm:ss") + names[i] + "="
                    + params.get(names[i]).toString());
        }
        logger.debug("我是调度有参的方法  : " + params);

    }

    /**
     * 调用java指定的方法（无参方法）
     */
    public void sender()
    {

        logger.debug("我是调度无参的方法");
    }

    /**
     * 调用java指定的方法（无参方法）
     * 
     * @throws Exception
     */
    public void error() throws Exception
    {

        logger.debug("我是报错!");
        
        // Dividing by zero throws ArithmeticException here, so the method ends before its throw
        // statement.
        int a = 10 / 0;
        
        throw new Exception();
    }

}
