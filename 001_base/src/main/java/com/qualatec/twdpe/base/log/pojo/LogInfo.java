/*
 * Data holder for one operation log entry. It holds the source and target IPs, the audit time, the
 * acting account and its type, the application, the function group and the resource touched. It
 * also holds the action with its description, result and status code, and the changed data field
 * with its old and new values. Apart from startDate and endDate, every field is a string or a Date
 * with a getter and a setter. Nothing here fills or checks them.
 */
package com.qualatec.twdpe.base.log.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.Date;

/**
 * 操作日志; 查询时以 startDate/endDate 限定记录时间
 */
public class LogInfo extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private String logId;
	/**
	 * Both IPs are free-form strings. No address format is checked.
	 */
	private String sourceIp;
	private String targetIp;
	/**
	 * This is the single time of the audited action, kept apart from the startDate/endDate range
	 * below.
	 */
	private Date auditDate;
	private String account;
	/**
	 * The account and its name and type are independent strings, and nothing here keeps them
	 * consistent.
	 */
	private String accountName;
	private String accountType;
	/**
	 * The id/name pairs for application, function group and resource are stored side by side as
	 * plain strings. No rule here ties a name to its id.
	 */
	private String appId;
	private String appName;
	private String funcGroupId;
	private String funcGroupName;
	private String resourceUrl;
	private String resourceName;
	private String actionType;
	private String actionDescription;
	/**
	 * The action result and status code are strings with no allowed values defined in this class.
	 */
	private String actionResult;
	private String statusCode;
	/**
	 * The field and its before and after values are strings, so any non-text value must be turned
	 * into text by the caller.
	 */
	private String dataField;
	private String originalValue;
	private String newValue;
	/**
	 * These bounds are not copied to or compared with auditDate anywhere in this class. Any
	 * filtering with them happens in the code that reads them.
	 */
	private Date startDate;
	private Date endDate;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getSourceIp() {
		return sourceIp;
	}

	public void setSourceIp(String sourceIp) {
		this.sourceIp = sourceIp;
	}

	public String getTargetIp() {
		return targetIp;
	}

	public void setTargetIp(String targetIp) {
		this.targetIp = targetIp;
	}

	public Date getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(Date auditDate) {
		this.auditDate = auditDate;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getFuncGroupId() {
		return funcGroupId;
	}

	public void setFuncGroupId(String funcGroupId) {
		this.funcGroupId = funcGroupId;
	}

	public String getFuncGroupName() {
		return funcGroupName;
	}

	public void setFuncGroupName(String funcGroupName) {
		this.funcGroupName = funcGroupName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public void setActionDescription(String actionDescription) {
		this.actionDescription = actionDescription;
	}

	public String getActionResult() {
		return actionResult;
	}

	public void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getDataField() {
		return dataField;
	}

	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
