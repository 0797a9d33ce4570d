/*
 * Manages message review records: deleting them alone or with their messages, resetting an edited
 * message for another review, and recording pass or reject decisions. Each public method turns the
 * managers' integer or string-list replies into an IData with a RESULT entry. A failed step
 * returns "0" at once, and steps already done are not rolled back here. Review records go through
 * iVerifyManager, messages through iMsgManager and log rows through iLogManager; all three must be
 * set through the setters first. After a decision, the follow-up on the message is handed to a
 * MsgManagerService this class creates itself.
 */
package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.msgcenter.ILogManager;
import com.qualatec.twdpe.base.msgcenter.IMsgManager;
import com.qualatec.twdpe.base.msgcenter.IVerifyManager;
import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: VerifyManagerService
 * 
 */
public class VerifyManagerService
{
    /** iVerifyManager */
    private IVerifyManager iVerifyManager;

    /** iMsgManager */
    private IMsgManager iMsgManager;

    /** logManager */
    private ILogManager iLogManager;

    /**
     * Created with this object and used only by verify, which passes on the map that afterVerify
     * returns.
     */
    MsgManagerService ms = new MsgManagerService();

    /**
     * 
     * deleteVerify description: 批量删除审核记录。
     * 
     * @param List
     *            <String> verifyIds
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData deleteVerify(List<String> verifyIds) throws BizBaseException
    {
        IData result = new DataMap();
        // Stays "1" unless the manager's reply contains a "0" entry, so an empty reply list counts
        // as success.
        result.put("RESULT", "1");

        List<String> i = iVerifyManager.deleteVerify(verifyIds);

        if (i.contains("0"))
        {
            result.put("RESULT", "0");
        }
        return result;
    }

    /**
     * deleteMsgAndVerify description: 根据VERIFYID删除审核表中的1条审核记录和消息表中的一条。
     * 
     * @param IData
     *            VERIFYID 审核ID
     * @return IData RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData deleteMsgAndVerify(IData param) throws BizBaseException
    {
        IData result = new DataMap();
        String verifyid = param.getString("VERIFYID");
        String msgid = null;
        // The review record is loaded only to find the message id that belongs with it.
        VerifyInfo verifyInfo = getVerify(param);

        if (verifyInfo != null)
        {
            msgid = verifyInfo.getMsgid();
        }

        // A missing review record, message id or review id fails without deleting anything.
        if ((msgid == null) || msgid.equals("") || (verifyid == null) || verifyid.equals(""))
        {
            result.put("RESULT", "0");
            return result;
        }

        List<String> msgids = new ArrayList<String>();
        List<String> verifyIds = new ArrayList<String>();
        verifyIds.add(verifyid);
        msgids.add(msgid);

        // Both deletes run before either reply is checked. A failed message delete therefore does
        // not stop the review delete, and neither delete is undone when the other fails.
        List<String> result1 = iMsgManager.deleteMsg(msgids);
        List<String> result2 = iVerifyManager.deleteVerify(verifyIds);

        if (result1.contains("0") || result2.contains("0"))
        {
            result.put("RESULT", "0");
            return result;
        }
        result.put("RESULT", "1");
        return result;
    }

    /**
     * deleteMsgAndVerify description: 根据VERIFYID集合删除审核表记录和消息表记录。
     * 
     * @param List
     *            <String> verifyids 审核ID集合
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData deleteMsgAndVerify(List<String> verifyids) throws BizBaseException
    {
        IData result = new DataMap();
        // One map is reused for every id, with VERIFYID overwritten each time; this works because
        // the single-record method only reads that key.
        IData param = new DataMap();

        List<String> resultList = new ArrayList<String>();
        // Every id is tried even after a failure. The overall RESULT is "0" if any one failed and
        // "1" otherwise, including for an empty list.
        for (String verifyid : verifyids)
        {
            param.put("VERIFYID", verifyid);
            resultList.add(deleteMsgAndVerify(param).getString("RESULT"));
        }

        if (resultList.contains("0"))
        {
            result.put("RESULT", "0");
            return result;
        }

        result.put("RESULT", "1");
        return result;
    }

    /**
     * modifyMsgAndReVerify description: 根据MsgInfo信息修改消息表中一条信息，将审核记录重置为待审核，同步更新日志表信息
     * 
     * @param IData
     *            MSGINFO 消息信息, VERIFYID 审核ID
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData modifyMsgAndReVerify(IData param) throws BizBaseException
    {
        IData result = new DataMap();
        int res = 0;

        MsgInfo msgInfo = (MsgInfo) param.get("MSGINFO");
        String verifyid = param.getString("VERIFYID");
        // Requires a message with a non-empty id and a non-empty review id; otherwise nothing is
        // changed.
        if ((msgInfo == null) || (msgInfo.getMsgid() == null) || msgInfo.getMsgid().equals("") || (verifyid == null)
                || verifyid.equals(""))
        {
            result.put("RESULT", "0");
            return result;
        }

        // The order is message update, then review reset, then log update. A failure at any step
        // returns "0" and leaves the earlier steps in place.
        res = iMsgManager.modifyMsg(msgInfo);
        if (res == 0)
        {
            result.put("RESULT", "0");
            return result;
        }

        VerifyInfo verifyInfo = iVerifyManager.getVerifyByVerifyId(verifyid);
        if (verifyInfo == null)
        {
            result.put("RESULT", "0");
            return result;
        }
        verifyInfo.setStatus("0");
        res = iVerifyManager.modifyVerify(verifyInfo);
        if (res == 0)
        {
            result.put("RESULT", "0");
            return result;
        }

        LogMsgInfo logMsgInfo = iLogManager.getMainLogMsgByMsgId(msgInfo.getMsgid());
        // The message's main log row is updated from msgInfo and given status "3" before it is
        // saved.
        logMsgInfo.update(msgInfo);
        logMsgInfo.setStatus("3");
        res = iLogManager.updateLogMsgInfo(logMsgInfo);

        // The log update's integer goes back as text, so this RESULT is not normalised to "0" or
        // "1".
        result.put("RESULT", StringUtil.int2string(res));
        return result;
    }

    /**
     * getVerify description: 根据审核ID查询VerifyInfo信息。
     * 
     * @param IData
     *            param
     * @return VerifyInfo 审核信息
     * @exception BizBaseException
     */
    public VerifyInfo getVerify(IData param) throws BizBaseException
    {
        return iVerifyManager.getVerifyByVerifyId(param.getString("VERIFYID"));
    }

    /**
     * queryVerifyByPage description: 分页查询审核信息，分页参数通过param传入。
     * 
     * @param IData
     *            param, param中需要传入一个key为“PAGE”的分页Pagination类对象
     * @return IData 查询结果
     * @exception BizBaseException
     */
    public IData queryVerifyByPage(IData param) throws BizBaseException
    {
        Pagination page = (Pagination) param.get("PAGE");
        // The page is passed on as given, null included; unlike the template query, no default
        // page is built here.
        return iVerifyManager.queryVerifyWithPage(page, param);
    }

    /**
     * addVerify description: 新增一条审核信息。
     * 
     * @param VerifyInfo
     *            verifyInfo
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData addVerify(VerifyInfo verifyInfo) throws BizBaseException
    {
        IData result = new DataMap();
        // The manager's integer is returned as text without being mapped to "0" or "1".
        result.put("RESULT", StringUtil.int2string(iVerifyManager.addVerify(verifyInfo)));
        return result;
    }

    /**
     * passVerify description: 根据VERIFYID获取待审核信息，并审核通过。
     * 
     * @param IData
     *            VERIFYID, VERIFIER, VERIFYOPINION
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData passVerify(IData param) throws BizBaseException
    {
        return verify(true, param);
    }

    /**
     * noPassVerify description: 根据VERIFYID获取待审核信息，并审核不通过。
     * 
     * @param IData
     *            VERIFYID, VERIFIER, VERIFYOPINION
     * @return RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    public IData noPassVerify(IData param) throws BizBaseException
    {
        return verify(false, param);
    }

    /**
     * verify description: 记录审核人、审核意见和审核时间，按是否通过更新审核记录，再处理对应消息；
     * 判断：非空、合法
     * 
     * @param isPass
     *            是否通过
     * @param IData
     *            VERIFYID, VERIFIER, VERIFYOPINION
     * @return IData RESULT 0：失败；1：成功
     * @exception BizBaseException
     */
    private IData verify(boolean isPass, IData param) throws BizBaseException
    {
        IData result = new DataMap();
        // Starts as failure so that every early return below reports "0".
        result.put("RESULT", "0");

        String verifyid = param.getString("VERIFYID");
        String verifier = param.getString("VERIFIER");
        String verifyopinion = param.getString("VERIFYOPINION");
        // Only the review id is checked; verifier and opinion may be null or empty and are stored
        // as given.
        if ((verifyid == null) || verifyid.equals(""))
        {
            return result;
        }

        VerifyInfo verifyInfo = iVerifyManager.getVerifyByVerifyId(verifyid);
        if (verifyInfo == null)
        {
            return result;
        }

        // Time, verifier and opinion are set on the loaded record before passVerify or
        // noPassVerify, so those calls receive them together with the decision.
        verifyInfo.setVerifytime(DateUtil.getSysTime());
        verifyInfo.setVerifier(verifier);
        verifyInfo.setVerifyopinion(verifyopinion);

        int res;
        if (isPass)
        {
            res = iVerifyManager.passVerify(verifyInfo);
        }
        else
        {
            res = iVerifyManager.noPassVerify(verifyInfo);
        }
        if (res == 0)
        {
            return result;
        }

        // From here on, the returned map is the one from afterVerify, so any other keys it carries
        // reach the caller.
        result = ms.afterVerify(isPass, verifyInfo.getMsgid());
        if (result.getString("RESULT").equals("0"))
        {
            return result;
        }

        // On success, RESULT is forced to "1" on the afterVerify map, even if it held some value
        // other than "0".
        result.put("RESULT", "1");
        return result;
    }

    /**
     * @return the iVerifyManager
     */
    public IVerifyManager getiVerifyManager()
    {
        return iVerifyManager;
    }

    /**
     * @param iVerifyManager
     *            the iVerifyManager to set
     */
    public void setiVerifyManager(IVerifyManager iVerifyManager)
    {
        this.iVerifyManager = iVerifyManager;
    }

    /**
     * @return the iMsgManager
     */
    public IMsgManager getiMsgManager()
    {
        return iMsgManager;
    }

    /**
     * @param iMsgManager
     *            the iMsgManager to set
     */
    public void setiMsgManager(IMsgManager iMsgManager)
    {
        this.iMsgManager = iMsgManager;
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
