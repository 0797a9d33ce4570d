/*
 * Holds one dynamic table class definition: its id, name and table, a separately stored key
 * property and a list of PropertyMeta entries.
 */
package com.qualatec.twdpe.base.org.dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态表的类定义（dynamic-table.xml 中的 class 元素）
 */
public class ClassMeta {
	private String id;
	private String name;
	private String table;
	private PropertyMeta keyMeta;
	/**
	 * The list is created once and returned directly, and there is no setter. Callers therefore
	 * fill it through getPropertys.
	 */
	private List<PropertyMeta> propertys = new ArrayList<PropertyMeta>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public PropertyMeta getKeyMeta() {
		return keyMeta;
	}

	public void setKeyMeta(PropertyMeta keyMeta) {
		this.keyMeta = keyMeta;
	}

	public List<PropertyMeta> getPropertys() {
		return propertys;
	}
}
