/*
 * Iterates an ArrayBackedSet by index from its size at creation, reading slots of set.array and
 * passing removals to set.removeAt.
 */
package app.util.map2;

public final class ArraySetIterator extends IndexBasedIterator {
	public final ArrayBackedSet set;

	public ArraySetIterator(ArrayBackedSet set) {
		super(set.size);
		this.set = set;
	}

	@Override
	public final Object elementAt(int n) {
		return set.array[n];
	}

	@Override
	public final void removeAt(int n) {
		set.removeAt(n);
	}
}
