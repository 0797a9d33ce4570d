/*
 * Keyed collection of Permission elements whose key joins the resource code and mode ID with '#'.
 * A second map groups the same permissions by resource code, and the addElement and clearElements
 * overrides keep that map in step with the base collection.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.KeyedCollectionBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PermissionList extends KeyedCollectionBase<String, Permission> {
	/**
	 * Maps each resource code to the permissions added under it, in insertion order; Hashtable
	 * throws NullPointerException for a null resource code.
	 */
	private Map<String, List<Permission>> _mapByResource = new Hashtable<String, List<Permission>>();

	public Permission get(String resourceCode, String modeId) {
		// Builds the same key as getKeyForElement, so resource "doc" with mode "read" looks up
		// "doc#read".
		return this.get(resourceCode + "#" + modeId);
	}

	public List<Permission> getByResource(String resourceCode) {
		// Returns null, not an empty list, when no permission has that resource code.
		return this._mapByResource.get(resourceCode);
	}

	@Override
	protected String getKeyForElement(Permission element) {
		return element.getResourceCode() + "#" + element.getModeId();
	}

	@Override
	protected void addElement(int index, Permission element) {
		super.addElement(index, element);
		List<Permission> list = _mapByResource.get(element.getResourceCode());
		if (list == null) {
			list = new ArrayList<Permission>();
			_mapByResource.put(element.getResourceCode(), list);
		}
		list.add(element);
	}

	@Override
	protected void clearElements() {
		super.clearElements();
		this._mapByResource.clear();
	}

}
