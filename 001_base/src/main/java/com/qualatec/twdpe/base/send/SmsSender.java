package com.qualatec.twdpe.base.send;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 短信发送接口
 *
 */
public interface SmsSender {
	
	/**
	 * 
	 * 发送短信
	 * @param params
	 * CONTENT    	--短信内容
	 * @throws BizBaseException 
	 */
	public void send(IData params) throws BizBaseException;
}
