package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.msgcenter.ILogManager;
import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * @ClassName: LogManagerService
 * 
 */
public class LogManagerService
{

    /** 日志输出 */
    private static final Logger logger = LoggerFactory.getLogger(LogManagerService.class);

    /** logManager */
    private ILogManager iLogManager;

    /**
     * addLogMsg description: 新增一条LogMsgInfo的日志记录。
     * 
     * @param LogMsgInfo
     *            logMsgInfo
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData addLogMsg(LogMsgInfo logMsgInfo) throws BizBaseException
    {
        IData result = new DataMap();
        String res = iLogManager.addLogMsg(logMsgInfo);
        if (res.equals("-1"))
        {
            result.put("RESULT", "0");
        }
        else
        {
            result.put("RESULT", "1");
        }
        return result;
    }

    /**
     * deleteLogMsg description: 根据ID集合删除日志表中的日志记录。
     * 
     * @param List
     *            <String> logMsgInfoIds
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData deleteLogMsg(List<String> logMsgInfoIds) throws BizBaseException
    {
        IData result = new DataMap();
        result.put("RESULT", "1");

        List<String> results = iLogManager.deleteLogMsg(logMsgInfoIds);

        if (results.contains("0"))
        {
            result.put("RESULT", "0");
        }

        return result;
    }

    /**
     * queryLogMsgByPage description: 分页获取LogMsgInfo列表
     * 
     * @param param
     *            Map参数对象
     * @return Map<String,Object> key:List value:List&ltLogMsgInfo&gt
     * @exception BizBaseException
     */
    public IData queryLogMsgByPage(IData param) throws BizBaseException
    {
        Pagination page = (Pagination) param.get("PAGE");
        IData logMsg = iLogManager.queryLogMsgWithPage(page, param);
        List<LogMsgInfo> list = (List<LogMsgInfo>) logMsg.get("LIST");
        for (LogMsgInfo msg : list)
        {
            logger.debug(msg.toString());
        }
        return logMsg;
    }

    /**
     * getLogMsg description: 根据LOGID获取LogMsgInfo
     * 
     * @param param
     *            LOGID
     * @return LogMsgInfo 日志信息
     * @exception BizBaseException
     */
    public LogMsgInfo getLogMsg(IData param) throws BizBaseException
    {
        String logid = param.getString("LOGID");

        if ((logid != null) && !logid.equals(""))
        {
            return iLogManager.getLogMsg(logid);

        }

        return null;
    }

    /**
     * @return the iLogManager
     */
    public ILogManager getiLogManager()
    {
        return iLogManager;
    }

    /**
     * @param iLogManager
     *            the iLogManager to set
     */
    public void setiLogManager(ILogManager iLogManager)
    {
        this.iLogManager = iLogManager;
    }

}
