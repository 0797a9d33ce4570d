/*
 * Holds one processor node from config: class name, name and description.
 */
package com.qualatec.twdpe.core.context.config;

/**
 * 配置文件中的 processor 节点
 */
public class ProcessorValue {

	private String cls;

	private String name;

	private String description;

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Example: name "audit" with cls "a.B" gives "audit[a.B]"; unset values print as null.
	 */
	public String toString() {
		return name + "[" + cls + "]";
	}
}
