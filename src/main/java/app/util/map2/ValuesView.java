/*
 * Live Collection view over the values of a SimpleArrayMap. Values may repeat and have no key, so
 * lookups scan with indexOfValue, and add and addAll throw. Removals drop whole entries from the
 * map, and the bulk removals delete in place while walking forward.
 */
package app.util.map2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesView implements Collection {
	public final SimpleArrayMap map;

	public ValuesView(SimpleArrayMap simpleArrayMap) {
		this.map = simpleArrayMap;
	}

	@Override
	public final boolean add(Object object) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		this.map.clear();
	}

	@Override
	public final boolean contains(Object obj) {
		return this.map.indexOfValue(obj) >= 0;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		for (Object obj : collection) {
			if (this.contains(obj)) {
				continue;
			}
			return false;
		}
		return true;
	}

	@Override
	public final boolean isEmpty() {
		return this.map.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		return new ValueIterator(this.map);
	}

	@Override
	public final boolean remove(Object obj) {
		SimpleArrayMap simpleArrayMap = this.map;
		// Only the entry at the index indexOfValue reports is removed; other entries holding an
		// equal value stay.
		int n = simpleArrayMap.indexOfValue(obj);
		if (n >= 0) {
			simpleArrayMap.removeAt(n);
			return true;
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection collection) {
		SimpleArrayMap simpleArrayMap = this.map;
		int n = simpleArrayMap.size;
		boolean bl = false;
		// n is kept locally and counted down with each removal instead of being read again.
		for (int i = 0; i < n; i++) {
			if (!collection.contains(simpleArrayMap.valueAt(i))) continue;
			// The loop treats removeAt as shifting later entries down a slot, so i and n step back
			// to recheck the same index; e.g. values [a, b, c] removing a and b checks a, b and c
			// each at index 0.
			simpleArrayMap.removeAt(i);
			--i;
			--n;
			bl = true;
		}
		return bl;
	}

	@Override
	public final boolean retainAll(Collection collection) {
		SimpleArrayMap simpleArrayMap = this.map;
		int n = simpleArrayMap.size;
		boolean bl = false;
		for (int i = 0; i < n; i++) {
			if (collection.contains(simpleArrayMap.valueAt(i))) continue;
			// Same step-back as removeAll, but keeps the values the collection contains and
			// removes the rest.
			simpleArrayMap.removeAt(i);
			--i;
			--n;
			bl = true;
		}
		return bl;
	}

	@Override
	public final int size() {
		return this.map.size;
	}

	@Override
	public final Object[] toArray() {
		SimpleArrayMap simpleArrayMap = this.map;
		int n = simpleArrayMap.size;
		Object[] objectArray = new Object[n];
		for (int i = 0; i < n; i++) {
			objectArray[i] = simpleArrayMap.valueAt(i);
		}
		return objectArray;
	}

	@Override
	public final Object[] toArray(Object[] objectArray) {
		SimpleArrayMap simpleArrayMap = this.map;
		int n = simpleArrayMap.size;
		// A too-small array is replaced by one of the same component type; a larger one gets null
		// just past the last value.
		if (objectArray.length < n) {
			objectArray = (Object[]) Array.newInstance(objectArray.getClass().getComponentType(), n);
		}
		for (int i = 0; i < n; i++) {
			objectArray[i] = simpleArrayMap.valueAt(i);
		}
		if (objectArray.length > n) {
			objectArray[n] = null;
		}
		return objectArray;
	}
}
