package com.qualatec.twdpe.base.send;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 站内消息发送接口
 */
public interface WebMsgSender {

	/**
	 * 发送站内信息
	 * @param params
	 * RECEIVER		--接收者，可以是String也可以是  List
	 * SENDER		--发送者
	 * SENDTIME	    --发送时间
	 * MSGTYPE		--消息类型
	 * SUBJECT		--消息主题
	 * CONTENT		--消息内容
	 * @throws BizBaseException 
	 */
	public void send(IData params) throws BizBaseException;
}
