/*
 * Keyed collection of DataBusiness elements, each indexed by the business code string from
 * getBizCode.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

public class DataBusinessList extends KeyedCollectionBase<String, DataBusiness>{

	@Override
	protected String getKeyForElement(DataBusiness element) {
		
		return element.getBizCode();
	}

}
