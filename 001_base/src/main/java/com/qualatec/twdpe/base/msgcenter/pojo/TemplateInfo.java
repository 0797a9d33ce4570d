/*
 * Data holder for a message template: its id, name, type, body content, message type, notify
 * target and notify type, a parent id, and the creator and updater with their times. Every field,
 * including the times, is a string, so formats are fixed by the code that fills them.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息模板（DP_MSG_TEMPLATE）
 */
public class TemplateInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	/**
	 * MsgInfo.templateid refers to a template by this id.
	 */
	private String templateid;
	private String templatename;
	private String templatetype;
	private String content;
	private String createtime;
	private String creator;
	private String msgtype;
	private String notifyto;
	/**
	 * This is a string like MsgInfo.notifytype. This class does not check that it uses the same
	 * bit values.
	 */
	private String notifytype;
	/**
	 * parentid lets a template sit under another entry. This class does not check the link.
	 */
	private String parentid;
	/**
	 * The updater and update time are kept apart from the creator and creation time, so an edit
	 * can be recorded without losing who created the template.
	 */
	private String updater;
	private String updatetime;

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getTemplatename() {
		return templatename;
	}

	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}

	public String getTemplatetype() {
		return templatetype;
	}

	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getNotifyto() {
		return notifyto;
	}

	public void setNotifyto(String notifyto) {
		this.notifyto = notifyto;
	}

	public String getNotifytype() {
		return notifytype;
	}

	public void setNotifytype(String notifytype) {
		this.notifytype = notifytype;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getUpdater() {
		return updater;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
