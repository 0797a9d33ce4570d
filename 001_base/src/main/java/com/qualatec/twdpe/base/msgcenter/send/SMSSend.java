/*
 * SMS channel with notify bit 4. It sends the content to the mobile number from the receiving
 * user's staff record. When the receiver is not a user id, it sends to the receiver string itself.
 */
package com.qualatec.twdpe.base.msgcenter.send;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.send.service.MessageService;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 短信发送，发往接收用户（员工）的手机号码
 */
public class SMSSend extends AbstractMsgSend {

	private static final long serialVersionUID = 1L;

	public String getNotifyType() {
		return "4";
	}

	public IData sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException {
		User user = getUser(receiver);
		IData sms = new DataMap();
		sms.put("USERID", receiver);
		// A user without a staff record gives a null MOBILENO. USERID always carries the raw
		// receiver.
		sms.put("MOBILENO", user == null ? receiver : (user.getStaff() == null ? null : user.getStaff().getMobileNo()));
		sms.put("CONTENT", sendInfo.getContent());
		MessageService.getSmsSender().send(sms);
		return success();
	}
}
