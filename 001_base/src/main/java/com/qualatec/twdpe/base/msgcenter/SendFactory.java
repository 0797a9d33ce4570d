/*
 * Builds a new list of message senders from a bitmask of notification channels, creating one new
 * sender object for each recognized bit that is set.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.send.AbstractMsgSend;
import com.qualatec.twdpe.base.msgcenter.send.FetionSend;
import com.qualatec.twdpe.base.msgcenter.send.MailSend;
import com.qualatec.twdpe.base.msgcenter.send.SMSSend;
import com.qualatec.twdpe.base.msgcenter.send.WebMsgSend;

import java.util.ArrayList;
import java.util.List;

public class SendFactory {
	
	/** notifyType 按位组合: 1站内消息, 2邮件, 4短信, 8飞信. */
	public static List<AbstractMsgSend> newInstances(int notifyType) {
		List<AbstractMsgSend> msgSendList = new ArrayList<AbstractMsgSend>();
		// Senders are added in the order MailSend, SMSSend, WebMsgSend, FetionSend, not in bit
		// order. For example, 5 yields SMSSend then WebMsgSend, and 0 or only unknown bits yields
		// an empty list.
		if((2 & notifyType) != 0) {
			msgSendList.add(new MailSend());
		}
		if((4 & notifyType) != 0) {
			msgSendList.add(new SMSSend());
		}
		if((1 & notifyType) != 0) {
			msgSendList.add(new WebMsgSend());
		}
		if((8 & notifyType) != 0) {
			msgSendList.add(new FetionSend());
		}
		return msgSendList;
	}
}
