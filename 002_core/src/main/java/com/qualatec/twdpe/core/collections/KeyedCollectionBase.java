/*
 * Keeps a list of items plus a Hashtable index from each item's key, as given by the subclass's
 * getKeyForElement, to that item. The list hooks inherited from ListBase are overridden, so every
 * add, set, remove and clear that goes through them also updates the index. Adds, and sets that
 * change a key, reject a key that is already present.
 */
package com.qualatec.twdpe.core.collections;

import com.qualatec.twdpe.core.ArgumentException;
import com.qualatec.twdpe.core.ArgumentNullException;

import java.util.Map;

public abstract class KeyedCollectionBase<TKey, TItem>
	extends ListBase<TItem> {

	/**
	 * Should hold one entry per list element. Hashtable rejects null keys and values, so an item
	 * whose key is null makes put throw NullPointerException.
	 */
	private Map<TKey, TItem>	_langMap;

	protected KeyedCollectionBase() {
		_langMap = new java.util.Hashtable<TKey, TItem>();
	}

	protected KeyedCollectionBase(int initCapacity) {
		_langMap = new java.util.Hashtable<TKey, TItem>(initCapacity);
	}

	public TItem get(TKey key) {
		return _langMap.get(key);
	}

	public boolean containsKey(TKey key) {
		try {
			// Hashtable throws NullPointerException for a null key, and that exception is rethrown
			// here as ArgumentNullException.
			return _langMap.containsKey(key);
		} catch (NullPointerException ex) {
			throw new ArgumentNullException("key");
		}
	}

	public void removeKey(TKey key) {
		// Finds the item by key, then removes its first list position through removeElement so
		// that its index entry is removed too.
		TItem element = get(key);
		if (element != null) {
			removeElement(indexOf(element));
		}
	}

	protected abstract TKey getKeyForElement(TItem item);

	protected void changeElementKey(TItem element, TKey newKey) {
		if (containsKey(newKey)) {
			throw ArgumentException.createDuplicateName("newKey"
				, newKey.toString()
				, this.getClass());
		}

		int index = indexOf(element);
		if (index == -1) {
			throw ArgumentException.createNotIn("element", this.getClass());
		}

		TKey oldKey = getKeyForElement(element);
		if (!oldKey.equals(newKey)) {
			// Puts the new key before removing the old one, so the element is never missing from
			// the index.
			_langMap.put(newKey, element);
			_langMap.remove(oldKey);
		}
	}

	@Override protected void setElement(int index, TItem element) {
		TKey newKey = getKeyForElement(element);

		TKey oldKey = getKeyForElement(super.get(index));
		// When the key is unchanged, only the mapped value is replaced and no duplicate check is
		// needed.
		if (oldKey.equals(newKey)) { // 新旧key值相等
			_langMap.put(newKey, element);
		} else {
			if (this.containsKey(newKey)) {
				throw ArgumentException.createDuplicateName("element"
					, newKey.toString()
					, this.getClass());
			}
			_langMap.put(newKey, element);
			_langMap.remove(oldKey);
		}

		super.setElement(index, element);
	}

	@Override protected void addElement(int index, TItem element) {

		TKey key = getKeyForElement(element);

		// The check runs before either structure changes, so a duplicate leaves both the list and
		// the index untouched.
		if (this.containsKey(key)) {
			throw ArgumentException.createDuplicateName("element"
				, key.toString()
				, this.getClass());
		}
		_langMap.put(key, element);
		super.addElement(index, element);
	}

	@Override protected void removeElement(int index) {
		// Reads the key before the list removal, while the item is still at this index.
		TKey key = getKeyForElement(super.get(index));
		if (key != null) {
			_langMap.remove(key);
		}
		super.removeElement(index);
	}

	@Override protected void clearElements() {
		super.clearElements();
		_langMap.clear();
	}

}
