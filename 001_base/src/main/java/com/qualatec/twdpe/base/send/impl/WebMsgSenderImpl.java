/*
 * Sends an in-site message by handing the params to ReceiveManagerService.sendMsg. send checks
 * that RECEIVER, SUBJECT, MSGTYPE and SENDER are present, turns a single String receiver into a
 * one-item list stored under LIST, and fills SENDTIME with the current system time when it is
 * missing. The service must be injected through the setter before send is called.
 */
package com.qualatec.twdpe.base.send.impl;

import com.qualatec.twdpe.base.send.WebMsgSender;
import com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 站内消息发送
 */
public class WebMsgSenderImpl implements WebMsgSender {

	private static final Logger logger = LoggerFactory.getLogger(WebMsgSender.class);
	
	/**
	 * Set through setReceiveManagerService; send fails with a NullPointerException if it is never
	 * set.
	 */
	private ReceiveManagerService receiveManagerService;

	/**
	 * 
	 * 发送站内信息<br>
	 * 
	 * @param params
	 * RECEIVER		--接收者，可以是String也可以是List，事实上调用receiveManagerService时参数一定是List
	 * SENDER		--发送者
	 * MSGTYPE		--消息类型
	 * SUBJECT		--消息主题
	 * CONTENT		--消息内容
	 * SENDTIME	    --发送时间
	 * @throws BizBaseException 
	 */
	public void send(IData params) throws BizBaseException {
		//校验入参
		this.checkParams(params);
		//区分req入参
		List<String> list = null;
		Object receiver = params.get("RECEIVER");
		if(receiver instanceof String){
			list = new ArrayList<String>();
			list.add((String)receiver);
		}else{
			// The list's elements are not checked, so a List with non-String items is passed on as
			// is.
			list = (List<String>)receiver;
		}
		// Only a null SENDTIME is replaced; a caller-supplied value, even an empty one, is kept.
		if(params.get("SENDTIME") == null){
			params.put("SENDTIME", DateUtil.getSysTime());
		}
		// The receiver list goes under LIST for the service, and RECEIVER is left as the caller
		// gave it.
		params.put("LIST", list);
		logger.info("准备发送一条站内消息，信息参数：{}",new Object[]{params.toString()});
		IData result = receiveManagerService.sendMsg(params);
		logger.info("发送结果：{}",new Object[]{result});
	}
	
	/**
	 * 校验参数
	 * @param params
	 * @throws BizBaseException
	 */
	private void checkParams(IData params) throws BizBaseException{
		Object receiver = params.get("RECEIVER");
		if(receiver == null){
			throw new BizBaseException("Input param RECEIVER is null");
		}
		// CONTENT is not checked here, so a message with blank content can still be sent.
		if(!(receiver instanceof String) && !(receiver instanceof List)){
			throw new BizBaseException("Input param RECEIVER type nedd String or List");
		}
		if(StringUtils.isBlank(params.getString("SUBJECT"))){
			throw new BizBaseException("Input param SUBJECT is null");
		}
		if(StringUtils.isBlank(params.getString("MSGTYPE"))){
			throw new BizBaseException("Input param MSGTYPE is null");
		}
		if(StringUtils.isBlank(params.getString("SENDER"))){
			throw new BizBaseException("Input param SENDER is null");
		}
	}

	public ReceiveManagerService getReceiveManagerService() {
		return receiveManagerService;
	}

	public void setReceiveManagerService(ReceiveManagerService receiveManagerService) {
		this.receiveManagerService = receiveManagerService;
	}
}
