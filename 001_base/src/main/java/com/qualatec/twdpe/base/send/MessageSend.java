package com.qualatec.twdpe.base.send;

import java.io.Serializable;

/**
 * 定义消息发送抽象类
 *
 */
public interface MessageSend extends Serializable{
	
}
