/*
 * Keyed collection of AccessMode elements, each one indexed by the string its getModeId returns.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

public class AccessModeList extends KeyedCollectionBase<String, AccessMode> {

	@Override
	protected String getKeyForElement(AccessMode element) {
		return element.getModeId();
	}


}
