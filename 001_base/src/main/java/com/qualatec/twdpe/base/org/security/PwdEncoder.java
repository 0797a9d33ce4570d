package com.qualatec.twdpe.base.org.security;

import com.qualatec.twdpe.core.context.ContextManager;

/**
 * 密码加密
 */
public interface PwdEncoder {

	/**
	 * 编码
	 */
	PwdEncoder instance = ContextManager.getComponentManager().getComponent(PwdEncoder.class);

	/**
	 * 加密
	 * @param rawPass 原始密码
	 * @return 加密后密码
	 */
	String encodePassword(String rawPass);

	/**
	 * 加密
	 * @param rawPass 原始密码
	 * @param salt 盐
	 * @return 加密后密码
	 */
	String encodePassword(String rawPass, String salt);

	/**
	 * 密码比较
	 * @param rawPass 原始密码
	 * @param encPass 加密密码
	 * @return boolean
	 */
	boolean isPasswordValid(String rawPass, String encPass);

	/**
	 * 密码比较
	 * @param rawPass 原始密码
	 * @param encPass 加密密码
	 * @param salt 盐
	 * @return boolean
	 */
	boolean isPasswordValid(String rawPass, String encPass, String salt);

}
