package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ISendManager {
	
	/**
	 * 新增消息发送信息对象.
	 * @param vo 消息发送对象.
	 * @return 成功记录
	 */
	int addSend(SendInfo vo) throws BizBaseException;
	
	/**
	 * 编缉消息发送对象.
	 * @param vo 消息发送对象.
	 * @return 成功记录.
	 */
	int modifySend(SendInfo vo) throws BizBaseException;
	
	/**
	 * 删除消息发送对象.
	 * @param sendIds sendid的集合.
	 * @return 删除结果（0，1）.
	 */
	List<String> deleteSend(List<String> sendIds) throws BizBaseException;
	
	/**
	 * 根据sendid删除消息发送对象.
	 * @param sendId sendid.
	 * @return 删除结果（0，1）.
	 */
	int deleteSend(String sendId) throws BizBaseException;
	
	/**
	 * 获取消息发送对象.
	 * @param sendid sendid.
	 * @return 消息发送对象.
	 */
	SendInfo getSend(String sendid) throws BizBaseException;
	
	/**
	 * QUERY 基于查询参数的消息发送对象列表.
	 * @param page 分页参数.
	 * @param dm 查询参数.
	 * @return D 记录集
	 */
	IData querySendWithPage(Pagination page,IData dm) throws BizBaseException;
	
}
