package com.qualatec.twdpe.web.session.main;

import com.qualatec.twdpe.web.commons.LogHandler;

/**
 * 
 * 功能：Session接口，定义了常用操作会话对象的公共方法
 * 说明：本接口定制了标准Session,AppSession,MemCacheSession都实现了该接口
 * 
 */
public interface Session extends LogHandler {

	/**
	 * 返回就是该会话被创建的时间
	 * @return 该会话被创建的时间
	 */
	public long getCreationTime();

	/**
	 * 功能：获取会话标识
	 *
	 * @return String 该会话的标识
	 */
	public String getId();

	/**
	 * 功能：获取指定的属性值
	 *
	 * @param name 属性的名字
	 * @return Object 返回的Object对象
	 */
	public Object getAttribute(String name);

	/**
	 * 功能：设置指定名字的属性值
	 * 说明：如果该名字的属性已经存在，则将原来的值替换
	 *
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, Object value);

	/**
	 * 功能：移除指定名字的属性
	 *
	 * @param name 属性名字
	 */
	public void removeAttribute(String name);

	/**
	 * 功能：使当前会话对象无效，将存储的所有数据删除
	 *
	 */
	public void invalidate();

}
