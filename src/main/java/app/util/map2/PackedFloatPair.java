/*
 * Stores two floats in one long, the first in the high 32 bits and the second in the low 32, and
 * uses that raw bit pattern for equality, hashing and printing.
 */
package app.util.map2;

public final class PackedFloatPair {
	public final long bits;

	public PackedFloatPair(long packedValue) {
		this.bits = packedValue;
	}

	public static long pack(float componentX, float componentY) {
		long bits1 = (long) Float.floatToRawIntBits(componentX);
		long bits2 = (long) Float.floatToRawIntBits(componentY);
		// Masking stops the sign extension of the int-to-long cast from spilling into the high
		// half; e.g. pack(1f, -1f) keeps 0x3F800000 high and 0xBF800000 low.
		return bits2 & 0xFFFFFFFFL | ((bits1 & 0xFFFFFFFFL) << 32);
	}

	public static String unpackToString(long packedValue) {
		float unpackedX = Float.intBitsToFloat((int) (packedValue >> 32));
		float unpackedY = Float.intBitsToFloat((int) (packedValue & 0xFFFFFFFFL));
		StringBuilder sb = new StringBuilder("(");
		sb.append(unpackedX);
		sb.append(", ");
		sb.append(unpackedY);
		sb.append(")");
		return sb.toString();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof PackedFloatPair) {
			PackedFloatPair otherPair = (PackedFloatPair) obj;
			// Raw bits are compared, so pairs holding 0f and -0f differ, while NaNs with identical
			// bit patterns are equal.
			if (this.bits == otherPair.bits) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Folds the high half into the low half, the same scheme Long.hashCode uses.
		return (int) (this.bits ^ this.bits >>> 32);
	}

	@Override
	public final String toString() {
		return unpackToString(this.bits);
	}
}
