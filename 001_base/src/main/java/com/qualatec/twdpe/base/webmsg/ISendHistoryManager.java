/*
 * Declares the contract for sent-message history records. Insertion returns an int, and paged and
 * full queries take an IData filter. Single deletes work by send id, batch deletes take a list of
 * ids, and neighbouring records are found relative to a receive time. Failures surface as
 * BizBaseException.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.HisSendMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ISendHistoryManager {
	public int addHisSendMsg(HisSendMsgInfo info) throws BizBaseException;
	
	public List<HisSendMsgInfo> queryHisSendMsgByPage(IData param,Pagination pagination) throws BizBaseException;
	
	/**
	 * Marked deprecated; deleteHisSendMsgBySendid has the same single send id parameter and is not
	 * deprecated.
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public int deleteAll(String sendid) throws BizBaseException;
	
	public int deleteHisSendMsgBySendid(String sendid) throws BizBaseException;
	
	/**
	 * 批量删除 消息id 对应信息
	 * @param idList
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int[] deleteHisSendMsg(List<String> idList) throws BizBaseException;
	
	public HisSendMsgInfo getHisSendMsg(String sendid) throws BizBaseException;
	
	public List<HisSendMsgInfo> queryAllHisSendMsg(IData param) throws BizBaseException;
	
	/**
	 * Takes a receiver rather than a sender and returns an untyped List, so callers cast its
	 * elements.
	 */
	public List queryHisSendids(String receiver) throws BizBaseException;
	
	/**
	 * 查询当前时间的下一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public HisSendMsgInfo getNextHisSendMsg(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的上一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public HisSendMsgInfo getPreHisSendMsg(IData data) throws BizBaseException;
	
}
