/*
 * Holds one rule's business record as plain String fields with getters and setters: identity,
 * description, type, version, state, deletion flag, the relative path of the rule file and the
 * rule content itself. Type, state and creator each sit beside a display name, and the version
 * sits beside a version ID. Each half of such a pair has its own setter, so nothing here keeps the
 * pair in step. Fields start as null, and no method checks or converts values.
 */
package com.qualatec.twdpe.base.rule.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.io.Serializable;

/**
 * 规则业务表
 *
 */
public class RuleInfo extends BasePOJO implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 5351062400716730716L;

	/** 规则ID */
    private String ruleid;
    
    /** 规则名称 */
    private String rulename;
    
    /** 规则描述 */
    private String ruledesc;
    
    /** 创建人 */
    private String createuser;
    
    /** 创建人姓名 */
    private String createusername;
    
    /** 创建时间 */
    private String createtime;
    
    /** 规则类型 */
    private String ruletype;
    
    /** 规则类型名称 */
    private String ruletypename;
    
    /** 规则版本 */
    private String rulevesion;
    
    /** 规则版本ID */
    private String rulevesionid;
    
    /** 规则文件存在相对路径 */
    private String rulefilepath;
    
    /** 规则内容 */
    private String rulefilecont;
    
    /** 规则状态 */
    private String rulestate;
    
    /** 规则状态名称 */
    private String rulestatename;
    
    /** 是否删除 */
    private String isdeleted;

	public String getRuleid() {
		return ruleid;
	}

	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}

	public String getRulename() {
		return rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getRulevesion() {
		return rulevesion;
	}

	public void setRulevesion(String rulevesion) {
		this.rulevesion = rulevesion;
	}

	public String getRulefilepath() {
		return rulefilepath;
	}

	/**
	 * The path is stored as given, and it is relative, so whoever reads the file must resolve it
	 * against a base directory that this object does not hold.
	 */
	public void setRulefilepath(String rulefilepath) {
		this.rulefilepath = rulefilepath;
	}

	public String getRulestate() {
		return rulestate;
	}

	/**
	 * Setting the state code does not update the state display name, and setting the name does not
	 * update the code, so both are set together to stay consistent.
	 */
	public void setRulestate(String rulestate) {
		this.rulestate = rulestate;
	}

	public String getRulestatename() {
		return rulestatename;
	}

	public void setRulestatename(String rulestatename) {
		this.rulestatename = rulestatename;
	}

	public String getRuletype() {
		return ruletype;
	}

	public void setRuletype(String ruletype) {
		this.ruletype = ruletype;
	}

	public String getRuletypename() {
		return ruletypename;
	}

	public void setRuletypename(String ruletypename) {
		this.ruletypename = ruletypename;
	}

	public String getIsdeleted() {
		return isdeleted;
	}

	/**
	 * The deletion flag is a String rather than a boolean, so callers compare it against whatever
	 * code values they store, and no default is applied.
	 */
	public void setIsdeleted(String isdeleted) {
		this.isdeleted = isdeleted;
	}

	public String getRulefilecont() {
		return rulefilecont;
	}

	/**
	 * The rule content is held as one String, separate from the file path; setting either one does
	 * not read or write the other.
	 */
	public void setRulefilecont(String rulefilecont) {
		this.rulefilecont = rulefilecont;
	}

	public String getRulevesionid() {
		return rulevesionid;
	}

	public void setRulevesionid(String rulevesionid) {
		this.rulevesionid = rulevesionid;
	}

	public String getCreateusername() {
		return createusername;
	}

	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}
	
}
