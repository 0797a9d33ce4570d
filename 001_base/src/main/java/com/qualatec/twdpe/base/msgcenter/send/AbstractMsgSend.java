/*
 * Base for the message center channels. Each subclass reports its notify type bit and sends one
 * SendInfo to one receiver through a base.send sender, returning the map built by success. getUser
 * turns a numeric receiver into a User through the UserService component that CommonFactory looks
 * up.
 */
package com.qualatec.twdpe.base.msgcenter.send;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.io.Serializable;

/**
 * 消息中心的发送方式：把一条待发送消息经 base.send 的发送者发给一个接收人
 */
public abstract class AbstractMsgSend implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 通知类型（按位）: 1站内消息, 2邮件, 4短信, 8飞信
	 */
	public abstract String getNotifyType();

	/**
	 * 发送给一个接收人
	 * @return RESULT 1成功, STATUSINFO 提示信息；失败时抛出异常
	 */
	public abstract IData sendMsg(String receiver, SendInfo sendInfo) throws BizBaseException;

	/**
	 * 接收人是用户ID（数字）时取该用户，否则为null（接收人即地址）
	 */
	protected User getUser(String receiver) {
		// A receiver made only of digits, such as "1024", is looked up as a user id. Anything
		// else, such as an address string, returns null here. A null receiver throws at this call.
		if (!receiver.matches("\\d+")) {
			return null;
		}
		UserService userService = (UserService) CommonFactory.newInstance("com.qualatec.twdpe.base.org.service.UserService");
		// Long.valueOf still throws for a digit string too long for a long, such as one with 20
		// digits.
		return userService.getUser(Long.valueOf(receiver));
	}

	protected IData success() {
		// Failures come back as exceptions from the senders, so this map always reports success.
		IData result = new DataMap();
		result.put("RESULT", "1");
		result.put("STATUSINFO", "发送成功");
		return result;
	}
}
