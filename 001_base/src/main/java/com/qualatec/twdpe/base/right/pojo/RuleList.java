/*
 * Keyed collection of Rule elements, each indexed by its Long getRuleId value.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

public class RuleList extends KeyedCollectionBase<Long, Rule>{

	@Override
	protected Long getKeyForElement(Rule element) {
		return element.getRuleId();
	}

}
