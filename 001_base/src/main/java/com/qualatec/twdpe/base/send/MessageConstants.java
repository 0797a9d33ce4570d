package com.qualatec.twdpe.base.send;

/** 
 *  定义消息发送中的常量
 *
 */
public interface MessageConstants {
	
	/**
	 * 短信发送标志：未发送或重发
	 */
	public static final int SMS_DB_SEND_TYPE_WAIT = 1;
	
	/**
	 * 短信发送标志：错误
	 */
	public static final int SMS_DB_SEND_TYPE_ERROR = 0;
}
