/*
 * Same fields as RcvMsgInfo, kept as a distinct type for historical received messages.
 */
package com.qualatec.twdpe.base.webmsg.pojo;

/**
 * 历史接收站内消息，与 RcvMsgInfo 同样的字段
 */
public class HisRcvMsgInfo extends RcvMsgInfo {

	private static final long serialVersionUID = 1L;
}
