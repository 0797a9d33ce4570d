/*
 * Bean of source field names for building tree nodes: id, val, pid, chk and asyn each name one
 * field, and map renames further fields. It has no logic; all properties start null, and the map
 * is stored and returned as given, so outside changes to it show through.
 */
package com.qualatec.twdpe.web.jcontrols;

import java.util.Map;

/**
 * 
 * 功能：树数据的转换规则
 * 说明：id、val、pid、chk、asyn为源数据中的字段名，map为其它字段名到目标名的映射
 * 
 */
public class RuleTree {
	private String id;
	private String val;
	private String pid;
	private String chk;
	private String asyn;
	private Map<String, String> map;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getChk() {
		return chk;
	}

	public void setChk(String chk) {
		this.chk = chk;
	}

	public String getAsyn() {
		return asyn;
	}

	public void setAsyn(String asyn) {
		this.asyn = asyn;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

}
