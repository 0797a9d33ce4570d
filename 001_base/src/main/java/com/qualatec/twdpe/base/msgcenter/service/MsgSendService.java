/*
 * Sends one message over each channel its notify-type bit mask asks for, limited to the channels
 * the user accepts, and returns one result map per channel. The accepted bits go to SendFactory,
 * which builds the senders. Each sender's reply is merged under its notify type. Bits that were
 * asked for but not accepted each get a failure row, so the caller sees sent, failed and refused
 * channels together.
 */
package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.msgcenter.SendFactory;
import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.msgcenter.send.AbstractMsgSend;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MsgSendService
 * @Description: msg 发送 接口
 * 
 */
public class MsgSendService
{

    /** 日志输出 */
    private static final Logger logger = LoggerFactory.getLogger(MsgSendService.class);

    /**
     * sendMsg description: 根据sendInfo的属性值发送消息
     * 
     * @param String
     *            receiver
     * @param SendInfo
     *            sendInfo
     * @return List<IData> 0：失败；1：成功
     * 
     *         RESULT 发送状态：1成功，0是失败 STATUSINFO 正常是成功信息，错误提示错误信息
     * 
     * @exception BizBaseException
     */
    public static List<IData> sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException
    {
        List<IData> results = new ArrayList<IData>();
        // With the value fixed at 7, the user mask accepts bits 0x1, 0x2 and 0x4 and never 0x8.
        String userReceiveType = "7";//用户指定接收类型

    	/*{ 判断用户设置接收类型和信息接收类型 开始 }*/
        String notifyType = sendInfo.getNotifytype();
        int notifyTypeInt = StringUtil.string2int(notifyType);
        int userReceiveTypeInt = StringUtil.string2int(userReceiveType);
        // Example: notify type "13" (0x1|0x4|0x8) masked with 7 gives 5, so only the 0x1 and 0x4
        // senders are built.
        int receiveTypeInt = notifyTypeInt & userReceiveTypeInt; // 交集
    	/*{ 判断用户设置接收类型和信息接收类型 结束 }*/
        
        List<AbstractMsgSend> msgSendList = SendFactory.newInstances(receiveTypeInt); // 根据类型获取消息发送集合
        
        
        // A sender that throws fails only its own row, and the loop goes on with the remaining
        // senders.
        for (AbstractMsgSend msgSend : msgSendList)
        {
            IData result = new DataMap();
            // This is set before the merge, so a NOTIFY_TYPE key in the sender's own map would
            // replace it.
            result.put("NOTIFY_TYPE", msgSend.getNotifyType());
            try
            {
                result.putAll(msgSend.sendMsg(receiver, sendInfo));
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                logger.debug("发送信息出错，错误信息：{}", new Object[] { e.getMessage() });
                result.put("RESULT", "0");
                result.put("STATUSINFO", "发送信息出错，错误信息：" + e.getMessage());
            }
            results.add(result);
        }
    	/*{ 用户不接收的类型逐一记为失败 开始 }*/
        int negativeType = notifyTypeInt - receiveTypeInt; // 差集
        // Only these four bits are checked, in this order. With the mask fixed at 7, only 0x8 can
        // ever produce a refusal row.
        int[] notifyFlags = new int[] { 0x2, 0x1, 0x4, 0x8 };
        for (int flag : notifyFlags)
        {
            if ((flag & negativeType) != 0) // 该类型在差集中
            {
                IData result = new DataMap();
                result.put("RESULT", "0");
                result.put("NOTIFY_TYPE", flag);
                result.put("STATUSINFO", "用户设置不接收此类信息!");
                results.add(result);
            }
        }
    	/*{ 用户不接收的类型逐一记为失败 结束 }*/
        
        return results;
    }
}
