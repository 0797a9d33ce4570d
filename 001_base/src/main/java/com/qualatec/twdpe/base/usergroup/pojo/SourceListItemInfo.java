/*
 * Serializable holder for one selectable item of a data-source list: the stored value and the text
 * shown for it.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 数据源列表选择项pojo
 * 
 */
public class SourceListItemInfo extends BasePOJO {

	/**
	 * Explicit version id; keep it while the fields stay the same.
	 */
	private static final long serialVersionUID = -8857653280545123008L;

	/** 选择项值 **/
	private String itemValue;
	/** 选择项显示值 **/
	private String itemText;

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}
}
