/*
 * Builds a session id by joining the server's local address, port, a millisecond timestamp and a
 * random long, then passing that string through MD5Half.makeCryptographByMD5.
 */
package com.qualatec.twdpe.web.session.util;

import com.qualatec.twdpe.web.commons.LogHandler;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 功能：Session标识符创建工具类
 * 说明：采用定制的算法来产生唯一的标识符。
 * 
 */
public class SessionIdUtil implements LogHandler {

	/**
	 * One shared generator serves all calls.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	//服务器生成sessionId的方法
	public static String getSessionId(HttpServletRequest request){
		String sessionId = "";
		
		//MD5生成sid, sid=FUNC(ip,port,session创建系统时间,随机数)
		String localAddr = request.getLocalAddr();//IP地址
		int localPort = request.getLocalPort();
		log.info("localAddr = " + localAddr);
		log.info("localPort = " + localPort);
		sessionId = MD5Half.makeCryptographByMD5(localAddr+localPort+DateUtil.dateToStr(DateUtil.getCurrentDateTime(), "yyyyMMddHHmmssSSS")+RANDOM.nextLong());
		log.info("服务器生成：sessionId = " + sessionId);
		
		return sessionId;
	}
	
}
