/*
 * Sends mail through MailUtil in four forms: plain text, HTML, one attachment and several
 * attachments. The constructor reads the SMTP host, sender address, login and password once from
 * the "biz_sendmail" app config map. Before each send, putValuse copies these into the caller's
 * IData under the email_* keys MailUtil reads. Every failure is logged and rethrown as
 * BizBaseException.
 */
package com.qualatec.twdpe.base.send.impl;

import com.qualatec.twdpe.base.send.MailSender;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.MailUtil;

import java.util.Map;

/**
 * Mail发送实现类<br>
 */
public class MailSenderImpl implements MailSender {

	/**
	 * 序列号ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 异常日志
	 */
	private static final Logger logger = LoggerFactory.getLogger(MailSender.class);
	
	/**
	 * smtp服务器
	 */
	private String hostSMTP;
	
	/**
	 * 回信邮件地址
	 */
	private String fromMailAddress;
	
	/**
	 * 发送邮件人
	 */
	private String fromMailUser;
	
	/**
	 * 发送使用的邮箱用户名
	 */
	private String authUser;
	
	/**
	 * 发送使用的邮箱密码
	 */
	private String authPwd;
	
	/**
	 * If the app config has no "biz_sendmail" map, the lookups below fail and the object cannot be
	 * built.
	 */
	public MailSenderImpl() {
		super();
		
		@SuppressWarnings("unchecked")
		Map<String, String> mailInfo = (Map<String, String>)ConfigManager.getInstance().getAppConfig().get("biz_sendmail");
		
		this.hostSMTP = mailInfo.get("smtpAddr");
		this.fromMailAddress = mailInfo.get("emailAddr");
		// The login value is used both as the sender name and as the authentication user.
		this.fromMailUser = mailInfo.get("login");
		this.authUser = mailInfo.get("login");
		this.authPwd = mailInfo.get("password");
	}

	/**
	 * 发送不带附件，字体默认的邮件
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendSimple(IData mailMap) throws BizBaseException {
		// Any exception, including ones from missing config values inside MailUtil, is turned into
		// BizBaseException.
		try {
			//组装参数
			mailMap = this.putValuse(mailMap);
			//生成邮件类
			MailUtil mail = new MailUtil();
			mail.sendSimple(mailMap);
		} catch (Exception e) {
			logger.error("", e);
			throw new BizBaseException(e);
		}
	}
	
	/**
	 * 发送不带附件，字体是HTML的邮件
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendSimpleHtml(IData mailMap) throws BizBaseException {
		try {
			//组装参数
			mailMap = this.putValuse(mailMap);
			//生成邮件类
			MailUtil mail = new MailUtil();
			mail.sendSimpleHtml(mailMap);
		} catch (Exception e) {
			logger.error("", e);
			throw new BizBaseException(e);
		}
	}
	
	/**
	 * 发送带单附件的邮件
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendAttachment(IData mailMap) throws BizBaseException {
		try {
			//组装参数
			mailMap = this.putValuse(mailMap);
			//生成邮件类
			MailUtil mail = new MailUtil();
			mail.sendAttachment(mailMap);
		} catch (Exception e) {
			logger.error("", e);
			throw new BizBaseException(e);
		}
	}
	
	/**
	 * 发送带多附件的邮件
	 * @param mailMap
	 * @throws BizBaseException 
	 */
	public void sendMultiAttachment(IData mailMap) throws BizBaseException {
		try {
			//组装参数
			mailMap = this.putValuse(mailMap);
			//生成邮件类
			MailUtil mail = new MailUtil();
			mail.sendMultiAttachment(mailMap);
		} catch (Exception e) {
			logger.error("", e);
			throw new BizBaseException(e);
		}
	}
	
	/**
	 * 组装发送邮件所需参数
	 */
	private IData putValuse(IData mailMap) {
		//服务器名称		
		mailMap.put("email_smtp_host", this.hostSMTP);
		//回信邮件地址
		mailMap.put("email_send_addr", this.fromMailAddress);
		//发送邮件人
		mailMap.put("email_send_name", this.fromMailUser);
		//发送使用的邮箱用户名
		mailMap.put("email_send_user", this.authUser);
		//发送使用的邮箱密码
		mailMap.put("email_send_pwd", this.authPwd);
		
		return mailMap;
	}
}
