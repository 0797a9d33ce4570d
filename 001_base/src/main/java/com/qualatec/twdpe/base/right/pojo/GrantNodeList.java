/*
 * Tree collection of GrantNode elements, where getId supplies each node's key and getParent names
 * the key of its parent node.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

public class GrantNodeList extends TreedCollectionBase<String, GrantNode> {

	@Override
	protected String getKeyForElement(GrantNode element) {
		return element.getId();
	}

	@Override
	protected String getParentKeyForElement(GrantNode element) {
		return element.getParent();
	}

}
