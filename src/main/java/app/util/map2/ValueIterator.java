/*
 * Walks a SimpleArrayMap's values by index from the size at creation and removes the whole entry
 * through the map's removeAt.
 */
package app.util.map2;

public final class ValueIterator extends IndexBasedIterator {
	public final SimpleArrayMap map;

	public ValueIterator(SimpleArrayMap map) {
		super(map.size);
		this.map = map;
	}

	@Override
	public final Object elementAt(int n) {
		return this.map.valueAt(n);
	}

	@Override
	public final void removeAt(int n) {
		this.map.removeAt(n);
	}
}
