/*
 * Keeps a parent-child forest alongside a keyed collection and updates it whenever the base
 * collection adds, replaces, removes or clears elements. Subclasses supply each element's parent
 * key, and elements for which getParent yields null become roots. When an element is added, any
 * root whose parent key equals the new element's key is moved under it.
 */
package com.qualatec.twdpe.core.collections;

import com.qualatec.twdpe.core.ArgumentException;
import com.qualatec.twdpe.core.InvalidOperationException;
import com.qualatec.twdpe.core.ObjectUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class TreedCollectionBase<TKey, TItem>
	extends KeyedCollectionBase<TKey, TItem> {

	private List<TItem>				_roots			= new ArrayList<TItem>();
	/**
	 * Maps a parent to its direct children; a leaf has no entry, so getChildren returns null for
	 * it.
	 */
	private Map<TItem, List<TItem>>	_childrenMap	= new Hashtable<TItem, List<TItem>>();

	protected TreedCollectionBase() {

	}

	public List<TItem> getRoots() {
		return _roots;
	}

	public TItem getParent(TItem element) {
		TKey parentKey = getParentKeyForElement(element);
		if (parentKey != null) {
			return get(parentKey);
		}
		return null;
	}

	public List<TItem> getChildren(TItem item) {
		return _childrenMap.get(item);
	}

	/**
	 * 节点及其下的所有节点, 逐层排列; 节点为null时为空
	 */
	public List<TItem> getSubTree(TItem item) {
		List<TItem> list = new ArrayList<TItem>();
		if (item != null) {
			list.add(item);
		}
		// The list grows while it is scanned, giving a level-by-level order: the item, then its
		// children, then its grandchildren.
		for (int i = 0; i < list.size(); i++) {
			List<TItem> children = getChildren(list.get(i));
			if (children != null) {
				list.addAll(children);
			}
		}
		return list;
	}

	@Override protected void setElement(int index, TItem element) {
		// The old element is detached while it is still in the collection, because
		// removeElementFromTree checks containsKey and looks up its parent.
		removeElementFromTree(get(index));
		addElementToTree(element);
		super.setElement(index, element);
	}

	@Override protected void addElement(int index, TItem element) {
		super.addElement(index, element);
		addElementToTree(element);
	}

	@Override protected void removeElement(int index) {
		// The tree is updated before the base removal for the same reason: the element must still
		// be found by key.
		removeElementFromTree(get(index));
		super.removeElement(index);
	}

	@Override protected void clearElements() {
		_roots.clear();
		_childrenMap.clear();
		super.clearElements();
	}

	protected abstract TKey getParentKeyForElement(TItem element);

	private void addElementToTree(TItem element) {
		List<TItem> brothers;
		TItem parent = getParent(element);
		// 添加新节点
		if (parent != null) {
			brothers = _childrenMap.get(parent);
			if (brothers == null) {
				brothers = new ArrayList<TItem>();
				_childrenMap.put(parent, brothers);
			}
			brothers.add(element);
		} else {
			_roots.add(element);
		}

		// 重组
		TKey key = getKeyForElement(element);
		// Walks backwards so that removing index i does not skip the next root.
		for (int i = _roots.size() - 1; i >= 0; i--) {
			TKey rootParentKey = getParentKeyForElement(_roots.get(i));
			if (ObjectUtil.equals(rootParentKey, key)) {
				List<TItem> children = _childrenMap.get(element);
				if (children == null) {
					children = new ArrayList<TItem>();
					_childrenMap.put(element, children);
				}
				children.add(_roots.get(i));
				_roots.remove(i);
			}
		}
	}

	private void removeElementFromTree(TItem element) {
		if (!containsKey(getKeyForElement(element))) {
			throw ArgumentException.createNotIn("element", this
				.getClass());
		}

		List<TItem> brothers;
		// Children of the removed element become roots instead of being dropped.
		List<TItem> orphans = _childrenMap.remove(element);
		if (orphans != null) {
			_roots.addAll(orphans);
		}
		int index = _roots.indexOf(element);
		if (index == -1) {
			TItem parent = getParent(element);
			brothers = _childrenMap.get(parent);
			if (brothers == null) {
				// A non-root element whose parent has no child list means the tree and the
				// collection disagree.
				throw InvalidOperationException.createTreeFailedVersion();
			}

			brothers.remove(element);
			// Empty lists are removed so that leaves keep having no entry.
			if (brothers.size() == 0) {
				_childrenMap.remove(parent);
			}
		} else {
			_roots.remove(index);
		}
	}
}
