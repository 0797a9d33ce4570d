/*
 * Declares the contract for sent messages: insertion returning an int, paged and sender-based
 * queries, and lookup or deletion by send id. It also covers batch deletion by id list, a count
 * per sender and neighbour lookups by receive time. Unlike querySendMsgByPage,
 * querySendMsgBySenderPage takes only an IData map and no separate Pagination object.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ISendManager {
	@SuppressWarnings("unchecked")
	public int addSendMsg(SendMsgInfo info) throws BizBaseException;

	public List<SendMsgInfo> querySendMsgByPage(IData data,Pagination pagination) throws BizBaseException;
	
	public SendMsgInfo getSendMsgInfo(String sendid) throws BizBaseException;
	
	/**
	 * 批量删除发送消息
	 * @param idList
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int[] deleteSendMsg(List<String> idList) throws BizBaseException;
	
	@SuppressWarnings("unchecked")	
	public int deleteAll(String sendid) throws BizBaseException;
	
	@SuppressWarnings("unchecked")
	public int deleteBySendid(String sendid) throws BizBaseException;
	
	public List<SendMsgInfo> querySendMsgBySender(IData data) throws BizBaseException; 

	public List<SendMsgInfo> querySendMsgBySenderPage(IData param) throws BizBaseException;
	
	/**
	 * Counts by a plain sender string rather than an IData filter.
	 */
	public int countBySender(String sender) throws BizBaseException;
	
	/**
	 * Takes a receiver, not a sender, and returns an untyped List whose elements callers must
	 * cast.
	 */
	public List querySendids(String receiver) throws BizBaseException;
	
	/**
	 * 查询当前时间的下一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public SendMsgInfo getNextSendMsg(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的上一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型   RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public SendMsgInfo getPreSendMsg(IData data) throws BizBaseException;
}
