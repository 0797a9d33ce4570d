package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IMsgManager {
	
	/**
	 * 新增消息.
	 * @param vo 消息对象.
	 * @return 消息ID.
	 */
	String addMsg(MsgInfo vo) throws BizBaseException;
	
	/**
	 * 编缉消息.
	 * @param vo 消息对象.
	 * @return 操作影响记录数.
	 */
	int modifyMsg(MsgInfo vo) throws BizBaseException;
	
	/**
	 * 删除消息.
	 * @param msgIds 消息ID.
	 * @return 删除结果.
	 */
	List<String> deleteMsg(List<String> msgIds) throws BizBaseException;
	
	/**
	 * 获取消息信息.
	 * @param msgId 消息ID.
	 * @return 消息对象.
	 */
	MsgInfo getMsg(String msgId) throws BizBaseException;
	
	/**
	 * QUERY 基于查询参数的消息列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData queryMsgWithPage(Pagination page,IData dm) throws BizBaseException;
	
}
