/*
 * Data holder that links an action type to a log table code, with a numeric config id and a
 * creation date. It has only getters and setters.
 */
package com.qualatec.twdpe.base.log.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.Date;

/**
 * 操作类型与日志表的对应配置
 */
public class LogConfigInfo extends BasePOJO {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so the id can be null where a primitive would default to 0.
	 */
	private Long configId;
	private String actionType;
	private String tableCode;
	private Date createDate;

	public Long getConfigId() {
		return configId;
	}

	public void setConfigId(Long configId) {
		this.configId = configId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
