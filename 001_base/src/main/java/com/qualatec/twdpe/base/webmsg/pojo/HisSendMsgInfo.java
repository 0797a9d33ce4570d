/*
 * Same fields as SendMsgInfo, kept as a separate type for historical sent messages.
 */
package com.qualatec.twdpe.base.webmsg.pojo;

/**
 * 历史已发送站内消息，与 SendMsgInfo 同样的字段
 */
public class HisSendMsgInfo extends SendMsgInfo {

	private static final long serialVersionUID = 1L;
}
