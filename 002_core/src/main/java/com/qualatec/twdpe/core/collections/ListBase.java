/*
 * Implements List over a backing list and routes every mutating public method through four
 * protected hooks (setElement, addElement, removeElement, clearElements), so subclasses can keep
 * side indexes in step by overriding them. Read-only calls go straight to the backing list.
 * iterator, listIterator and subList return the backing list's own objects, so changes made
 * through them skip the hooks.
 */
package com.qualatec.twdpe.core.collections;

import com.qualatec.twdpe.core.ArgumentNullException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ListBase<T> implements List<T>, Serializable {

	private List<T>	_langList;

	public ListBase() {
		this(new ArrayList<T>());
	}

	protected ListBase(List<T> langList) {
		// A null backing list is rejected with ArgumentNullException.
		ArgumentNullException.checkNull("langList", langList);
		_langList = langList;
	}

	public T get(int index) {
		return _langList.get(index);
	}

	public T set(int index, T element) {
		setElement(index, element);
		return element;
	}

	public boolean add(T t) {
		// Appends by inserting at the current size.
		addElement(_langList.size(), t);
		return true;
	}

	public void add(int index, T element) {
		addElement(index, element);
	}

	public boolean remove(Object o) {
		// Only the first equal element is removed.
		int index = this._langList.indexOf(o);
		if (index < 0) {
			return false;
		}

		removeElement(index);
		return true;
	}

	public T remove(int index) {
		// Reads the element before removing it so it can be returned.
		T element = get(index);
		removeElement(index);
		return element;
	}

	public void clear() {
		clearElements();
	}

	// ////////////////////////////////////////////////////////////////////////
	// forward methods

	public Iterator<T> iterator() {
		return _langList.iterator();
	}

	public boolean contains(Object o) {
		return _langList.contains(o);
	}

	public int indexOf(Object o) {
		return _langList.indexOf(o);
	}

	public int size() {
		return _langList.size();
	}

	public boolean isEmpty() {
		return _langList.isEmpty();
	}

	public Object[] toArray() {
		return _langList.toArray();
	}

	public <E> E[] toArray(E[] a) {
		return _langList.toArray(a);
	}

	public boolean containsAll(Collection<?> c) {
		return _langList.containsAll(c);
	}

	public boolean addAll(Collection<? extends T> c) {
		return addAll(_langList.size(), c);
	}

	public boolean addAll(int index, Collection<? extends T> c) {
		// Copies c first, so the loop does not iterate a collection that addElement is changing,
		// for example when c is this list. Advancing index keeps the order: addAll(2, [a, b]) puts
		// a at 2 and b at 3. Returns true whenever c is non-empty.
		List<T> items = new ArrayList<T>(c);
		for (T t : items) {
			addElement(index++, t);
		}
		return !items.isEmpty();
	}

	public boolean removeAll(Collection<?> c) {
		return removeMatching(c, true);
	}

	public boolean retainAll(Collection<?> c) {
		return removeMatching(c, false);
	}

	private boolean removeMatching(Collection<?> c, boolean inCollection) {
		boolean changed = false;
		// Walks from the end so that a removal never shifts an index not yet visited. For [x, y,
		// z] and removeAll([x, z]), i=2 removes z, i=1 keeps y and i=0 removes x, leaving [y] and
		// returning true.
		for (int i = _langList.size() - 1; i >= 0; i--) {
			// When inCollection is true, items found in c are removed (removeAll). When it is
			// false, items not found in c are removed (retainAll).
			if (c.contains(_langList.get(i)) == inCollection) {
				removeElement(i);
				changed = true;
			}
		}
		return changed;
	}

	public int lastIndexOf(Object o) {
		return _langList.lastIndexOf(o);
	}

	public ListIterator<T> listIterator() {
		return _langList.listIterator();
	}

	public ListIterator<T> listIterator(int index) {
		return _langList.listIterator(index);
	}

	public List<T> subList(int fromIndex, int toIndex) {
		return _langList.subList(fromIndex, toIndex);
	}

	// ////////////////////////////////////////////////////////////////////////
	// override methods

	protected void setElement(int index, T element) {
		_langList.set(index, element);
	}

	protected void addElement(int index, T element) {
		_langList.add(index, element);
	}

	protected void removeElement(int index) {
		_langList.remove(index);
	}

	protected void clearElements() {
		_langList.clear();
	}

}
