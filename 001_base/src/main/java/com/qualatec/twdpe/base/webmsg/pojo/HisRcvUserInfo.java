/*
 * Same fields as RcvUserInfo, kept as a separate type for historical message receivers.
 */
package com.qualatec.twdpe.base.webmsg.pojo;

/**
 * 历史站内消息接收人，与 RcvUserInfo 同样的字段
 */
public class HisRcvUserInfo extends RcvUserInfo {

	private static final long serialVersionUID = 1L;
}
