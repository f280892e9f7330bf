/*
 * Live Set view over the keys of a SimpleArrayMap: lookups, removals and clear go straight to the
 * map, while add and addAll throw UnsupportedOperationException, since a key alone has no value to
 * store. Equality and hash code follow the Set contract, so the view equals any Set holding the
 * same keys.
 */
package app.util.map2;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
	public final SimpleArrayMap map;

	public KeySetView(SimpleArrayMap map) {
		this.map = map;
	}

	@Override
	public final boolean add(Object obj) {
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
		return this.map.containsKey(obj);
	}

	@Override
	public final boolean containsAll(Collection collection) {
		return this.map.containsAllKeys(collection);
	}

	@Override
	public final boolean equals(Object object) {
		SimpleArrayMap simpleArrayMap = this.map;
		// Equal sizes plus every element of the other Set being a key means the same members,
		// since neither side repeats elements.
		if (this != object) {
			if (object instanceof Set) {
				Set set = (Set) object;
				try {
					if (simpleArrayMap.size == set.size() && simpleArrayMap.containsAllKeys(set)) {
						return true;
					}
				} catch (NullPointerException | ClassCastException e) {
					// incompatible elements count as not equal
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		SimpleArrayMap simpleArrayMap = this.map;
		int h = 0;
		// Sums key hashes with null counted as zero, as the Set hashCode rule asks; e.g. keys "a"
		// and null give "a".hashCode().
		for (int i = simpleArrayMap.size - 1; i >= 0; i--) {
			Object obj = simpleArrayMap.keyAt(i);
			h += obj == null ? 0 : obj.hashCode();
		}
		return h;
	}

	@Override
	public final boolean isEmpty() {
		return this.map.isEmpty();
	}

	@Override
	public final Iterator iterator() {
		return new KeyIterator(this.map);
	}

	@Override
	public final boolean remove(Object obj) {
		SimpleArrayMap simpleArrayMap = this.map;
		// indexOfKey gives a negative index for a missing key, so the map is left untouched and
		// false is returned.
		int n = simpleArrayMap.indexOfKey(obj);
		if (n >= 0) {
			simpleArrayMap.removeAt(n);
			return true;
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection collection) {
		return this.map.removeAllKeys(collection);
	}

	@Override
	public final boolean retainAll(Collection collection) {
		return this.map.retainAllKeys(collection);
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
			objectArray[i] = simpleArrayMap.keyAt(i);
		}
		return objectArray;
	}

	@Override
	public final Object[] toArray(Object[] objectArray) {
		SimpleArrayMap simpleArrayMap = this.map;
		int n = simpleArrayMap.size;
		// A too-small array is replaced by a new one of the same component type, so a String[]
		// argument still yields a String[].
		if (objectArray.length < n) {
			objectArray = (Object[]) Array.newInstance(objectArray.getClass().getComponentType(), n);
		}
		for (int i = 0; i < n; i++) {
			objectArray[i] = simpleArrayMap.keyAt(i);
		}
		// A larger array gets null just past the last key; e.g. size 2 in a length-5 array fills
		// slots 0 and 1, nulls slot 2 and leaves 3 and 4 as they were.
		if (objectArray.length > n) {
			objectArray[n] = null;
		}
		return objectArray;
	}
}
