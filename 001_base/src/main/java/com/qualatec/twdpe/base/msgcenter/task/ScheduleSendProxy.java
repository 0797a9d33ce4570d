/*
 * Fetches the MsgManagerService component by its fully qualified class name on every call and
 * forwards the task parameter to its noScheduling method; a BizBaseException from the service
 * reaches the caller.
 */
package com.qualatec.twdpe.base.msgcenter.task;

import com.qualatec.twdpe.base.msgcenter.service.MsgManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 定时消息调度发送任务代理
 */
public class ScheduleSendProxy {

    public void noScheduling(IData param) throws BizBaseException{

        MsgManagerService msgMngService = ((MsgManagerService) ContextManager.getComponentManager()
            .getComponent("com.qualatec.twdpe.base.msgcenter.service.MsgManagerService"));
        msgMngService.noScheduling(param);
    }
}
