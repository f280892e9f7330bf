/*
 * Live entry-set view of a SimpleArrayMap: size reads the map's size and iteration runs through
 * EntryIterator, so AbstractSet's derived operations follow current map contents.
 */
package app.util.map2;

import java.util.AbstractSet;
import java.util.Iterator;

public final class EntrySetView extends AbstractSet {
	public final SimpleArrayMap map;

	public EntrySetView(SimpleArrayMap simpleArrayMap) {
		super();
		this.map = simpleArrayMap;
	}

	@Override
	public final Iterator iterator() {
		return new EntryIterator(this.map);
	}

	@Override
	public final int size() {
		return this.map.size;
	}
}
