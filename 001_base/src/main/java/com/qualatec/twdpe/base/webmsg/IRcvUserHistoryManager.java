/*
 * Declares operations on per-receiver history rows. Adding a row returns its id, and batch
 * deletion returns an int array. The other calls change read state, or delete by receiver or by
 * message type and receiver, and each returns an int.
 */
package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.HisRcvUserInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

public interface IRcvUserHistoryManager {
	public String addHisRcvUserInfo(HisRcvUserInfo info) throws BizBaseException;
	
	/**
	 * 批量删除 接收人  ID
	 * @param data
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int[] deleteHisRcvUser(IData data) throws BizBaseException;
	
	@SuppressWarnings("unchecked")
	public int modifyHisRcvMsgState(IData data) throws BizBaseException;
	
	public int changeIsread(String receiver,String receiveid) throws BizBaseException;
	
	public int deleteByReceiver(IData data) throws BizBaseException;
	
	public int delByMsgtypeAndReceiver(IData data) throws BizBaseException;
}
