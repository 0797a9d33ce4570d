/*
 * Carries a single business code string, the same kind of value that Rule stores in its bizCode.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 数据业务
 */
public class DataBusiness extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private String bizCode;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
}
