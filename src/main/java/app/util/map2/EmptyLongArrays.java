/*
 * Shared two-element long array; class loading sets all eight low bits of its first element.
 */
package app.util.map2;

public abstract class EmptyLongArrays {
	public static final long[] LONG_VALUES = {-9187201950435737345L, -1L};

	static {
		long first = LONG_VALUES[0];
		LONG_VALUES[0] = first & -256L | 255L;
	}
}
