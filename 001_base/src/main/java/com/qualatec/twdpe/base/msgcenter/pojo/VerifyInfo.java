/*
 * Review record for one message: a review id, the msgid under review, a status string, the
 * reviewer, the review time, an opinion and a remark, with plain getters and setters.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息审核（DP_MSG_VERIFY）
 */
public class VerifyInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String verifyid;
	private String msgid;
	private String status; // 0待审核, 1通过, 2不通过
	private String verifier;
	/**
	 * The review time is kept as a string, like the other message center times.
	 */
	private String verifytime;
	/**
	 * The opinion and the remark are free text, with no length or content checks here.
	 */
	private String verifyopinion;
	private String remark;

	public String getVerifyid() {
		return verifyid;
	}

	public void setVerifyid(String verifyid) {
		this.verifyid = verifyid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVerifier() {
		return verifier;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}

	public String getVerifytime() {
		return verifytime;
	}

	public void setVerifytime(String verifytime) {
		this.verifytime = verifytime;
	}

	public String getVerifyopinion() {
		return verifyopinion;
	}

	public void setVerifyopinion(String verifyopinion) {
		this.verifyopinion = verifyopinion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
