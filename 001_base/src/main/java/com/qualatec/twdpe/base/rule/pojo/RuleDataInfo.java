/*
 * Holds one rule parameter record as plain String fields with paired getters and setters. It links
 * a parameter to its rule through the rule ID and to a parent parameter through the parent
 * parameter ID, so parameters can form a tree under a rule. No method validates, converts or
 * derives anything, and each field stays null until its setter is called.
 */
package com.qualatec.twdpe.base.rule.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.io.Serializable;

/**
 * 规则参数信息表
 *
 */
public class RuleDataInfo extends BasePOJO implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 5351062400716730716L;

	/** 参数ID */
    private String rdataid;
    
    /** 参数名称 */
    private String rdataname;
    
    /** 规则ID */
    private String ruleid;
    
    /** 规则名称  */
    private String rulename;
    
    /** 数据类型 */
    private String rdatatype;
    
    /** 数据类型名称  */
    private String rdatatypeName;
    
    /** 参数为JAVA类型名称时的参数别名 */
    private String rdjavaname;
    
    /** 参数JAVA参数类型 */
    private String rdjavatype;
    
    /** 父参数ID */
    private String prdataid;
    
    /** 父参数名字 */
    private String prdataname;
    
    /** 创建人 */
    private String createuser;
    
    /** 创建人姓名 */
    private String createusername;
    
    /** 创建时间 */
    private String createtime;

	public String getRdataid() {
		return rdataid;
	}

	/**
	 * Accepts any value, including null or an empty string; nothing here checks that the ID is
	 * unique or that it matches another record's parent ID.
	 */
	public void setRdataid(String rdataid) {
		this.rdataid = rdataid;
	}

	public String getRdataname() {
		return rdataname;
	}

	public void setRdataname(String rdataname) {
		this.rdataname = rdataname;
	}

	public String getRuleid() {
		return ruleid;
	}

	/**
	 * The rule ID is stored apart from the rule name, and setting one leaves the other unchanged,
	 * so callers keep the pair consistent.
	 */
	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}

	public String getRdatatype() {
		return rdatatype;
	}

	public void setRdatatype(String rdatatype) {
		this.rdatatype = rdatatype;
	}

	public String getRdjavaname() {
		return rdjavaname;
	}

	public void setRdjavaname(String rdjavaname) {
		this.rdjavaname = rdjavaname;
	}

	public String getRdjavatype() {
		return rdjavatype;
	}

	public void setRdjavatype(String rdjavatype) {
		this.rdjavatype = rdjavatype;
	}

	public String getPrdataid() {
		return prdataid;
	}

	/**
	 * A parent ID equal to this record's own parameter ID is not rejected here, and the parent
	 * name is not looked up from it.
	 */
	public void setPrdataid(String prdataid) {
		this.prdataid = prdataid;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * The creation time is kept as a String in whatever format the caller supplies, with no
	 * parsing or formatting.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRulename() {
		return rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getRdatatypeName() {
		return rdatatypeName;
	}

	public void setRdatatypeName(String rdatatypeName) {
		this.rdatatypeName = rdatatypeName;
	}

	public String getPrdataname() {
		return prdataname;
	}

	public void setPrdataname(String prdataname) {
		this.prdataname = prdataname;
	}

	public String getCreateusername() {
		return createusername;
	}

	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}
	
}
