package com.qualatec.twdpe.base.send;

/** 
 *  定义消息发送中的参数名称
 *
 */
public interface MessageNames {
	
	/**
	 * 接收者
	 */
	public static final String WEB_MSG_RECEIVER = "RECEIVER";
	
	/**
	 * 消息类型
	 */
	public static final String WEB_MSG_MSGTYPE = "MSGTYPE";
	
	/**
	 * 发送者
	 */
	public static final String WEB_MSG_SENDER = "SENDER";
	
	/**
	 * 消息内容
	 */
	public static final String WEB_MSG_CONTENT = "CONTENT";
	
	/**
	 * 消息主题
	 */
	public static final String WEB_MSG_SUBJECT = "SUBJECT";
	
	/**
	 * 发送时间
	 */
	public static final String WEB_MSG_SENDTIME = "SENDTIME";
	
	/**
	 * 接收者名称
	 */
	public static final String WEB_MSG_RECEIVERNAME = "RECEIVERNAME";
	
	/**
	 * 用户邮件地址
	*/
	public static final String MAIL_MSG_ADDRESS = "email_addr";
	
	/**
	 * 用户名或用户ID
	*/
	public static final String MAIL_MSG_USER = "email_user";
	
	/**
	 * 邮件主题
	*/
	public static final String MAIL_MSG_SUBJECT = "email_subject";
	
	/**
	 * 邮件内容
	*/
	public static final String MAIL_MSG_CONTEXT = "email_context";
	
	/**
	 * 邮件附件本地文件路径及文件名称
	*/
	public static final String MAIL_MSG_ATTACH_PATH = "email_attach_path";
	
	/**
	 * 邮件附件名称
	*/
	public static final String MAIL_MSG_ATTACH_NAME = "email_attach_name";
	
	/**
	 * 邮件附件描述
	*/
	public static final String MAIL_MSG_ATTACH_DESC = "email_attach_desc";
	
	/**
	 * 短信发送内容
	*/
	public static final String SMS_MSG_CONTENT = "CONTENT";
	
	/**
	 * 短信接收手机号码所属客户ID
	*/
	public static final String SMS_MSG_USERID = "USERID";
	
	/**
	 * 短信接收手机号码
	*/
	public static final String SMS_MSG_MOBILENO = "MOBILENO";
	
	/**
	 * 接口短信业务类型
	*/
	public static final String SMS_BUSITYPE = "BUSITYPE";
	
	/**
	 * 短信模板编号
	*/
	public static final String SMS_TEMPLATE_ID = "TEMPLATE_ID";
	
	/**
	 * 动态内容
	*/
	public static final String SMS_CONTENT = "CONTENT";
	
	/**
	 * 接收人
	*/
	public static final String SMS_RECEIVER = "RECEIVER";
	
	/**
	 * 发送类型
	*/
	public static final String SMS_SENDTYPE = "SENDTYPE";
}
