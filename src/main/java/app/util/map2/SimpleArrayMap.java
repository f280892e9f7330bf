/*
 * Map built on ArrayMapBase's parallel arrays: hashes holds one entry per mapping, and array holds
 * keys and values interleaved, two slots each. The entry, key and value views are each created on
 * first request and kept in a field, and the bulk key methods here serve KeySetView.
 */
package app.util.map2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class SimpleArrayMap extends ArrayMapBase implements Map {
	public EntrySetView entrySetCache;
	public KeySetView keySetCache;
	public ValuesView valuesCache;

	public SimpleArrayMap() {
		super(0);
	}

	public SimpleArrayMap(ArrayMapBase source) {
		super(0);
		int n = source.size;
		this.ensureCapacity(this.size + n);
		// A new map is empty, so the first branch runs: n hash entries and n << 1 key/value slots
		// go to the k_2 calls, e.g. 3 entries give 6 slots, and the put loop is left for a
		// non-empty map.
		if (this.size == 0) {
			if (n > 0) {
				kotlin.collections.k_2.e(0, 0, n, source.hashes, this.hashes);
				kotlin.collections.k_2.f(0, 0, n << 1, source.array, this.array);
				this.size = n;
			}
		} else {
			for (int i = 0; i < n; i++) {
				this.put(source.keyAt(i), source.valueAt(i));
			}
		}
	}

	@Override
	public final Set entrySet() {
		// Created on first call and reused, so every call returns the same live view.
		EntrySetView entrySetView = this.entrySetCache;
		if (entrySetView == null) {
			entrySetView = new EntrySetView(this);
			this.entrySetCache = entrySetView;
		}
		return entrySetView;
	}

	/**
	 * Stops at the first missing key; an empty collection gives true.
	 */
	public final boolean containsAllKeys(Collection collection) {
		for (Object key : collection) {
			if (super.containsKey(key)) {
				continue;
			}
			return false;
		}
		return true;
	}

	@Override
	public final Set keySet() {
		KeySetView keySetView = this.keySetCache;
		if (keySetView == null) {
			keySetView = new KeySetView(this);
			this.keySetCache = keySetView;
		}
		return keySetView;
	}

	@Override
	public final void putAll(Map map) {
		int n2 = this.size;
		// Capacity is grown once for the case where no keys repeat, rather than during the puts.
		this.ensureCapacity(map.size() + n2);
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	public final boolean removeAllKeys(Collection collection) {
		int n = this.size;
		for (Object k : collection) {
			super.remove(k);
		}
		// A change is read from the size, so keys that were never present don't count.
		return n != this.size;
	}

	public final boolean retainAllKeys(Collection collection) {
		int n = this.size;
		int n2 = this.size;
		// Walking from the end means removing index k never shifts an entry not yet checked.
		for (int k = n2 - 1; k >= 0; k--) {
			if (!collection.contains(this.keyAt(k))) {
				this.removeAt(k);
			}
		}
		return n != this.size;
	}

	@Override
	public final Collection values() {
		ValuesView valuesView = this.valuesCache;
		if (valuesView == null) {
			valuesView = new ValuesView(this);
			this.valuesCache = valuesView;
		}
		return valuesView;
	}

	public SimpleArrayMap(int capacity) {
		super(capacity);
	}
}
