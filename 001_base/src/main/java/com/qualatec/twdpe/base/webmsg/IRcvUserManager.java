package com.qualatec.twdpe.base.webmsg;

import com.qualatec.twdpe.base.webmsg.pojo.RcvUserInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

public interface IRcvUserManager {
	public String addRcvUserInfo(RcvUserInfo info) throws BizBaseException;
	/**
	 * 批量修改是否读状态
	 * @param data
	 * @return
	 * @throws BizBaseException
	 */
	@SuppressWarnings("unchecked")
	public int[] modifyRcvMsgState(IData data) throws BizBaseException;
	/**
	 * 批量删除 接收人  ID
	 * @param dataset
	 * @return
	 * @throws BizBaseException
	 */
	public int[] deleteRcvUser(IData dataset) throws BizBaseException;
	
	public int delByMsgtypeAndReceiver(IData data) throws BizBaseException;
	/**
	 * 查询接收人信息  receiveId
	 * @param receiveid
	 * @return
	 * @throws BizBaseException
	 */
	public List<RcvUserInfo> queryByReceiveid(String receiveid) throws BizBaseException;
	/**
	 * 删除 接收人信息  ID
	 * @param id
	 * @return
	 * @throws BizBaseException
	 */
	public int deleteRcvUser(String id) throws BizBaseException;
}
