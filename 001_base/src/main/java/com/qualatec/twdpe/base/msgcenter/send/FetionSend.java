/*
 * Fetion channel with notify bit 8. It passes the receiver unchanged and the message content to
 * the Fetion sender without looking up a user, and it returns success if send does not throw.
 */
package com.qualatec.twdpe.base.msgcenter.send;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.send.service.MessageService;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 飞信发送
 */
public class FetionSend extends AbstractMsgSend {

	private static final long serialVersionUID = 1L;

	public String getNotifyType() {
		return "8";
	}

	public IData sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException {
		IData params = new DataMap();
		params.put("RECEIVER", receiver);
		params.put("CONTENT", sendInfo.getContent());
		MessageService.getFetionSender().send(params);
		return success();
	}
}
