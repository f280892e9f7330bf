/*
 * Holds a shared zero-length float array; loading this class first loads EmptyLongArrays and
 * rewrites its first entry's low byte again.
 */
package app.util.map2;

public abstract class EmptyFloatArrays {
	public static final float[] EMPTY;

	static {
		long[] values = EmptyLongArrays.LONG_VALUES;
		long first = values[0];
		// Repeating the same mask leaves the value unchanged.
		values[0] = first & -256L | 255L;
		EMPTY = new float[0];
	}
}
