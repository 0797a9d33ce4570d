/*
 * Serializable pair of a stored value and a long creation time; the value must itself be
 * serializable for the whole object to serialize.
 */
package com.qualatec.twdpe.web.session.pojo;

import java.io.Serializable;

/**
 * 
 * 功能：MemCacheSession中保存的属性值及其设置时间
 * 
 */
public class SessionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object value;

	private long createTimeMillis;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public long getCreateTimeMillis() {
		return createTimeMillis;
	}

	public void setCreateTimeMillis(long createTimeMillis) {
		this.createTimeMillis = createTimeMillis;
	}

}
