/*
 * Business-level wrapper over the SendManager data-access object for message send records. Each
 * public method forwards one call to sendManager inside a try block, logs the message of any
 * exception and rethrows it as BizBaseException. Only three things are added on top of the DAL: a
 * generated msgid on insert when the caller gives none, one success flag per id for batch deletes,
 * and a default Pagination for paged queries. The sendManager field is shared by every method, so
 * setSendManager has to run before any call.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.SendManager;
import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendManagerDbImpl extends BaseImplSupport implements ISendManager,
        Serializable {
    private static final Logger logger = LoggerFactory.getLogger(SendManagerDbImpl.class);

    private static final long serialVersionUID = 1L;

    /**
     * Injected data-access object. If it is still null, every method hits a NullPointerException
     * inside its try block and reports it as a BizBaseException.
     */
    private SendManager sendManager;


    /**
     * 新增异步消息发送信息
     *
     * @param sendInfo 异步消息发送类
     * @return 是否新增成功标记
     */
    public int addSend(SendInfo sendInfo) throws BizBaseException {
        int result = 0;
        try {
            // Only null or empty ids are replaced, so a blank id such as " " is kept. The
            // generated id is written into the caller's sendInfo, so the caller can read it back
            // after the call.
            if (sendInfo.getMsgid() == null || "".equals(sendInfo.getMsgid()))
                sendInfo.setMsgid(sendManager.getNewMsgId());

            result = sendManager.addSend(sendInfo);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 批量删除异步消息发送信息
     *
     * @param msgids 批量消息ID
     * @return 成功标识结果
     */
    public List<String> deleteSend(List<String> msgids) throws BizBaseException {
        List<String> result = new ArrayList();
        int temp = 0;
        try {
            // Deletes run one at a time in input order, so result.get(i) belongs to msgids.get(i).
            // A null list ends in a wrapped NullPointerException, and an empty list gives an empty
            // result. If one delete throws, the ids before it were already sent to the DAL, and
            // their flags are lost along with the exception.
            for (String msgid : msgids) {
                temp = sendManager.deleteSend(msgid);
                // Only a count of exactly 1 counts as success. For example, counts 1, 0 and 2 for
                // three ids give ["1","0","0"].
                if (temp == 1) {
                    result.add("1");
                } else {
                    result.add("0");
                }
            }
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
        return result;
    }

    /**
     * 获取单条异步消息发送信息
     *
     * @param msgid 消息ID
     * @return 异步消息发送 实体类
     */
    public SendInfo getSend(String msgid) throws BizBaseException {
        try {
            return sendManager.getSendByMsgId(msgid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 修改异步消息发送信息
     *
     * @param sendInfo 异步消息发送类
     * @return 是否修改成功标记
     */
    public int modifySend(SendInfo sendInfo) throws BizBaseException {
        try {
            return sendManager.modifySend(sendInfo);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 根据传入条件，分页查询异步消息发送信息
     *
     * @param page      分页类，为空时默认第1页、每页10条
     * @param condition 条件
     * @return 返回异步消息发送实体类集合 分页数据集合 序列化data
     */
    public IData querySendWithPage(Pagination page, IData condition) throws BizBaseException {
        try {
            // A non-null page is handed over as given. The condition is passed on unchecked, even
            // when it is null.
            if (page == null)
                page = new Pagination(1, 10);
            return sendManager.querySendWithPage(condition, page);
        } catch (BaseRuntimeException e) {
            // This branch also prints the stack trace to standard error, on top of the logged
            // message.
            e.printStackTrace();
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }
    }

    /**
     * 单条删除
     *
     * @param msgid   消息ID
     * @return 成功标记
     */
    public int deleteSend(String msgid) throws BizBaseException {
        try {
            return sendManager.deleteSend(msgid);
        } catch (BaseRuntimeException e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        } catch (Exception e) {
            logger.error(e.getMessage());
            throw new BizBaseException(e);
        }

    }


    public SendManager getSendManager() {
        return sendManager;
    }


    public void setSendManager(SendManager sendManager) {
        this.sendManager = sendManager;
    }
}
