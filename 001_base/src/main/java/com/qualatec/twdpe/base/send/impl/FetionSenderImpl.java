/*
 * Implements the Fetion send contract without sending anything, so every call ends in an
 * exception.
 */
package com.qualatec.twdpe.base.send.impl;

import com.qualatec.twdpe.base.send.FetionSender;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 飞信发送接口实现
 *
 */
public class FetionSenderImpl implements FetionSender {

	/**
	 * 
	 * 发送飞信信息<br>
	 * 
	 * @param dataMap
	 * @throws BizBaseException 
	 */
	public void send(IData dataMap) throws BizBaseException {
		// Callers must expect this BizBaseException on every call, whatever the input.
		throw new BizBaseException("Current do not support Feition");
	}
}
