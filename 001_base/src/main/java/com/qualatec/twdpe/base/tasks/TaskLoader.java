/*
 * Starts the task engine. init fetches the SchedulerService component by its class from the
 * component manager, starts it and logs the start; a BizBaseException from start propagates to the
 * caller.
 */
package com.qualatec.twdpe.base.tasks;

import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

public class TaskLoader
{
    private static final Logger logger = LoggerFactory.getLogger(TaskLoader.class);

    public void init() throws BizBaseException
    {
        SchedulerService sc = (SchedulerService) ContextManager.getComponentManager()
                .getComponent(SchedulerService.class);
        sc.start();
        logger.info("task engine start ... ...");
    }
}
