/*
 * Keyed collection of App elements, each indexed by its Long getAppId value.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

public class AppList extends KeyedCollectionBase<Long, App> {

	@Override
	protected Long getKeyForElement(App element) {
		return element.getAppId();
	}

	
}
