/*
 * Declares the contract for received messages: paged and full queries, lookup by receive id, and
 * insertion that returns the new id. It also covers deletion by id list, by filter or by default
 * criteria, plus counts and stepping to the neighbouring message by receive time. Query parameters
 * travel in IData maps keyed by upper-case names such as RECEIVER, MSGTYPE and RECEIVETIME. Every
 * method signals failure through BizBaseException.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IReceiveManager {
	public List<RcvMsgInfo> queryRcvMsgByPage(IData data,Pagination pagination) throws BizBaseException;
	
	public RcvMsgInfo getRcvMsg(String receiveid) throws BizBaseException;
	
	/**
	 * Takes the whole message object and hands back its receive id as a String, unlike
	 * ISendManager.addSendMsg, which returns an int.
	 */
	public String addRecMsg(RcvMsgInfo rcvInfo) throws BizBaseException;
	
	/**
     *  按 id 列表删除数据
     * @param idList
     * @return
     * @throws BizBaseException
     */
	@SuppressWarnings("unchecked")
    public int[] deleteMsg(List<String> idList) throws BizBaseException;
	
	public int countAllMsg(IData data) throws BizBaseException;
	
	public List<RcvMsgInfo> queryOtherMsgByPage(IData data,Pagination pagination) throws BizBaseException;
	
	public int countAllMsgNew(IData data) throws BizBaseException;
	
	@SuppressWarnings("unchecked")
	public List<RcvMsgInfo>  qureyByMsgtypeAndReceiver(IData data) throws BizBaseException ;
	
	@SuppressWarnings("unchecked")
	public int deleteAll(IData data) throws BizBaseException;

	public int deleteDefaultMsg(IData data) throws BizBaseException;

	public int countByMsgtype(IData data) throws BizBaseException;
	
	/**
	 * Returns an untyped List, so the element type is fixed only by the implementation and callers
	 * must cast.
	 */
	public List queryReceiveid(IData data) throws BizBaseException;

	/**
	 * 查询所有接受消息 条数据(MSGTYPE->'else')
	 * @param data (RECEIVER:接受者)
	 * @return
	 * @throws BizBaseException
	 */
	public List<RcvMsgInfo> queryAllOtherMsg(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的下一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public RcvMsgInfo getNextRcvMsg(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的上一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型   RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public RcvMsgInfo getPreRcvMsg(IData data) throws BizBaseException;



}
