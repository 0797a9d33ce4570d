package com.qualatec.twdpe.base.send;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 定义实现邮件发送抽象类
 *
 */
public interface MailSender extends MessageSend {
	
	/**
	 * 
	 * 发送不带附件，字体默认的邮件
	 * 
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendSimple(IData mailMap) throws BizBaseException;
	
	/**
	 * 
	 * 发送不带附件，字体是HTML的邮件
	 * 
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendSimpleHtml(IData mailMap) throws BizBaseException;
	
	/**
	 * 
	 * 发送带单附件的邮件
	 * 
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendAttachment(IData mailMap) throws BizBaseException;
	
	/**
	 * 
	 * 发送带多附件的邮件
	 * 
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendMultiAttachment(IData mailMap) throws BizBaseException;
}
