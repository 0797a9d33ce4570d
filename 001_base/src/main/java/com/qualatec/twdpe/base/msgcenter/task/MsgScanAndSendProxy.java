/*
 * Fetches the MsgManagerService component from the context's component manager by its fully
 * qualified class name on every call, then passes the task parameter straight to its scanAndSend;
 * any BizBaseException reaches the caller.
 */
package com.qualatec.twdpe.base.msgcenter.task;

import com.qualatec.twdpe.base.msgcenter.service.MsgManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 消息扫描发送任务代理
 *
 */
public class MsgScanAndSendProxy {

    public void scanAndSend(IData param) throws BizBaseException{
        MsgManagerService msgMngService = ((MsgManagerService) ContextManager.getComponentManager()
                .getComponent("com.qualatec.twdpe.base.msgcenter.service.MsgManagerService"));
        msgMngService.scanAndSend(param);
    }
}
