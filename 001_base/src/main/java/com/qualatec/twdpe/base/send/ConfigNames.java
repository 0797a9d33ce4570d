/*
 * Holds the configuration key paths for the mail host settings: the SMTP server, reply address,
 * sender name, and the login user and password, each ending in a value node.
 */
package com.qualatec.twdpe.base.send;

public interface ConfigNames {

	/**
	 * smtp服务器
	 */
	public static final String HOSTSMTP = "/twdpe/send/hostConfig/hostsmtp/value";

	/**
	 * 回信邮件地址
	 */
	public static final String FROMMAILADDRESS = "/twdpe/send/hostConfig/frommailaddress/value";

	/**
	 * 发送邮件人
	 */
	public static final String FROMMAILUSER = "/twdpe/send/hostConfig/frommailuser/value";

	/**
	 * 发送使用的邮箱用户名
	 */
	public static final String AUTHUSER = "/twdpe/send/hostConfig/authuser/value";

	/**
	 * 发送使用的邮箱密码
	 */
	public static final String AUTHPWD = "/twdpe/send/hostConfig/authpwd/value";

}
