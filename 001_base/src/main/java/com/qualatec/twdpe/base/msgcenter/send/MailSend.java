/*
 * Mail channel with notify bit 2. It resolves the receiver through getUser, then sends the message
 * title as the subject and the content as the body in an HTML mail through the mail sender.
 */
package com.qualatec.twdpe.base.msgcenter.send;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.send.service.MessageService;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 邮件发送（HTML），发往接收用户的邮件地址
 */
public class MailSend extends AbstractMsgSend {

	private static final long serialVersionUID = 1L;

	public String getNotifyType() {
		return "2";
	}

	public IData sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException {
		User user = getUser(receiver);
		IData mail = new DataMap();
		// When getUser returns null, the receiver string itself serves as both the address and the
		// recipient name. Otherwise the user's email and display name are used.
		mail.put("email_addr", user == null ? receiver : user.getEmail());
		mail.put("email_user", user == null ? receiver : user.getDisplayName());
		mail.put("email_subject", sendInfo.getTitle());
		mail.put("email_context", sendInfo.getContent());
		MessageService.getMailSender().sendSimpleHtml(mail);
		return success();
	}
}
