/*
 * Site message channel with notify bit 1. It forwards the receiver, sender, message type, title
 * and content unchanged to the web message sender, with no user lookup.
 */
package com.qualatec.twdpe.base.msgcenter.send;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.send.service.MessageService;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 站内消息发送，接收人即站内消息的接收者
 */
public class WebMsgSend extends AbstractMsgSend {

	private static final long serialVersionUID = 1L;

	public String getNotifyType() {
		return "1";
	}

	public IData sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException {
		IData params = new DataMap();
		// Unlike the mail and SMS channels, this one passes the receiver as given, numeric or not.
		params.put("RECEIVER", receiver);
		params.put("SENDER", sendInfo.getSender());
		params.put("MSGTYPE", sendInfo.getMsgtype());
		params.put("SUBJECT", sendInfo.getTitle());
		params.put("CONTENT", sendInfo.getContent());
		MessageService.getWebMsgSender().send(params);
		return success();
	}
}
