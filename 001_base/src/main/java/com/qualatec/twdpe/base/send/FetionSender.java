package com.qualatec.twdpe.base.send;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 飞信发送接口
 *
 */
public interface FetionSender {
	
	/**
	 * 
	 * 发送飞信信息
	 * 
	 * @param dataMap
	 * @throws BizBaseException 
	 */
	public void send(IData dataMap) throws BizBaseException;
}
