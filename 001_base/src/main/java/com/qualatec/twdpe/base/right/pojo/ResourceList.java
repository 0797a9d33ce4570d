/*
 * Tree collection of Resource elements keyed by resource code, with getParentCode giving the key
 * of each element's parent.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

/**
 * 资源集合类，继承自树形集合
 *
 */
public class ResourceList extends TreedCollectionBase<String, Resource> {

	@Override
	protected String getKeyForElement(Resource element) {
		return element.getResourceCode();
	}

	@Override
	protected String getParentKeyForElement(Resource element) {
		return element.getParentCode();
	}
}
