/*
 * Walks a SimpleArrayMap's keys by index from the size at creation and removes through the map's
 * removeAt.
 */
package app.util.map2;

public final class KeyIterator extends IndexBasedIterator {
	public final SimpleArrayMap map;

	public KeyIterator(SimpleArrayMap map) {
		super(map.size);
		this.map = map;
	}

	@Override
	public final Object elementAt(int n) {
		return this.map.keyAt(n);
	}

	@Override
	public final void removeAt(int n) {
		this.map.removeAt(n);
	}
}
