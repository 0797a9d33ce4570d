/*
 * Declares the service contract for received-message history records. Adding a record returns its
 * receive id, and deletion takes a dataset and returns an int array. Lookups work by id, by paged
 * or full filters carried in IData, or relative to a receive time. Every operation reports failure
 * as BizBaseException.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.HisRcvMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IRcvHistoryManager {
	/**
	 * RcvHistoryDbImpl fills in a generated receive id when the given one is null or empty, then
	 * returns the id the manager reports.
	 */
	public String addHisRcvMsg(HisRcvMsgInfo info) throws BizBaseException;
	
	public int[] deleteHisRcvMsg(IDataset dataset) throws BizBaseException;
	
	public HisRcvMsgInfo getHisRcvMsg(String receiveid) throws BizBaseException;
	
	public List<HisRcvMsgInfo> queryHisRcvMsgByPage(IData param,Pagination pagination) throws BizBaseException;
	
	public List queryReceiveid(IData data) throws BizBaseException;

	public List<HisRcvMsgInfo> queryAllHisRcvMsgByType(IData param) throws BizBaseException;
	
	public int countByMsgtype(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的下一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public HisRcvMsgInfo getNextRcvMsg(IData data) throws BizBaseException;
	
	/**
	 * 查询当前时间的上一条消息
	 * @param data  (RECEIVER->接受者  MSGTYPE->信息类型  RECEIVETIME->发送时间)
	 * @return
	 * @throws BizBaseException
	 */
	public HisRcvMsgInfo getPreRcvMsg(IData data) throws BizBaseException;
}
