/*
 * Holds one rule content component as plain String fields with getters and setters. A component
 * belongs to a rule and rule version through their IDs and may point at a parent component, so
 * with its order and level values components can form an ordered tree. Each component carries four
 * statement groups (initialisation, condition, step and content), and each group holds a
 * statement, a Java class name and an alias for that name. No method validates, links or derives
 * values, and fields stay null until set.
 */
package com.qualatec.twdpe.base.rule.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 规则内容组件表
 *
 */
public class RuleOperInfo extends BasePOJO {
	
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	/** 规则内容组件ID */
    private String operid;
    
    /** 规则ID */
    private String ruleid;
    
    /** 规则版本ID */
    private String rulevesionid;
    
    /** 组件类型 */
    private String opertype;
    
    /** 组件名称 */
    private String opername;
    
    /** 父组件ID */
    private String poperid;
    
    /** 组件顺序 */
    private String operorder;
    
    /** 组件等级 */
    private String operlevel;
    
    /** 创建人 */
    private String createuser;

    /** 创建时间 */
    private String createtime;

    /** 初始化语句 */
    private String initstatements;
    
    /** 初始化语句对应的类名称 */
    private String initjavaname;
    
    /** 初始化语句对应类名称的别名 */
    private String initshowname;
    
    /** 条件语句 */
    private String condstatements;
    
    /** 条件语句对应的类名称 */
    private String condjavaname;
    
    /** 条件语句对应类名称的别名 */
    private String condshowname;
    
    /** 步长语句 */
    private String stepstatements;
    
    /** 步长语句对应的类名称 */
    private String stepjavaname;
    
    /** 步长语句对应类名称的别名 */
    private String stepshowname;
    
    /** 内容语句 */
    private String operstatements;
    
    /** 内容语句对应的类名称 */
    private String operjavaname;
    
    /** 内容语句对应类名称的别名 */
    private String opershowname;

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getRuleid() {
		return ruleid;
	}

	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}

	public String getOpertype() {
		return opertype;
	}

	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getPoperid() {
		return poperid;
	}

	/**
	 * The parent ID is stored as given; nothing checks that it names an existing component or that
	 * following parents does not loop back to this one.
	 */
	public void setPoperid(String poperid) {
		this.poperid = poperid;
	}

	public String getOperorder() {
		return operorder;
	}

	/**
	 * Order is a String, so sorting by it compares text: "10" sorts before "9" unless callers
	 * convert it to a number first.
	 */
	public void setOperorder(String operorder) {
		this.operorder = operorder;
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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getInitstatements() {
		return initstatements;
	}

	/**
	 * The statement, class name and alias of each group have separate setters; setting the
	 * statement does not fill in or clear the matching class name or alias.
	 */
	public void setInitstatements(String initstatements) {
		this.initstatements = initstatements;
	}

	public String getInitjavaname() {
		return initjavaname;
	}

	public void setInitjavaname(String initjavaname) {
		this.initjavaname = initjavaname;
	}

	public String getInitshowname() {
		return initshowname;
	}

	public void setInitshowname(String initshowname) {
		this.initshowname = initshowname;
	}

	public String getCondstatements() {
		return condstatements;
	}

	public void setCondstatements(String condstatements) {
		this.condstatements = condstatements;
	}

	public String getCondjavaname() {
		return condjavaname;
	}

	public void setCondjavaname(String condjavaname) {
		this.condjavaname = condjavaname;
	}

	public String getCondshowname() {
		return condshowname;
	}

	public void setCondshowname(String condshowname) {
		this.condshowname = condshowname;
	}

	public String getStepstatements() {
		return stepstatements;
	}

	public void setStepstatements(String stepstatements) {
		this.stepstatements = stepstatements;
	}

	public String getStepjavaname() {
		return stepjavaname;
	}

	public void setStepjavaname(String stepjavaname) {
		this.stepjavaname = stepjavaname;
	}

	public String getStepshowname() {
		return stepshowname;
	}

	public void setStepshowname(String stepshowname) {
		this.stepshowname = stepshowname;
	}

	public String getOperstatements() {
		return operstatements;
	}

	public void setOperstatements(String operstatements) {
		this.operstatements = operstatements;
	}

	public String getOperjavaname() {
		return operjavaname;
	}

	public void setOperjavaname(String operjavaname) {
		this.operjavaname = operjavaname;
	}

	public String getOpershowname() {
		return opershowname;
	}

	public void setOpershowname(String opershowname) {
		this.opershowname = opershowname;
	}

	public String getRulevesionid() {
		return rulevesionid;
	}

	/**
	 * The version ID is kept beside the rule ID with no check that the version belongs to that
	 * rule.
	 */
	public void setRulevesionid(String rulevesionid) {
		this.rulevesionid = rulevesionid;
	}

	public String getOperlevel() {
		return operlevel;
	}

	/**
	 * Level is a String, like order, and is not computed from the parent ID here, so it can
	 * disagree with the component's actual depth in the tree.
	 */
	public void setOperlevel(String operlevel) {
		this.operlevel = operlevel;
	}

}
