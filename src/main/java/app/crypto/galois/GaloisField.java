/*
 * Builds exponent and logarithm tables for a binary field GF(size) from a primitive polynomial, so
 * that multiply and inverse reduce to array lookups. The static fields are shared fields built
 * once at class load. size must be a power of two, since reduction masks with size - 1.
 */
package app.crypto.galois;

import app.support.AppUtils;

import retrofit2.g0_2;

public final class GaloisField {
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_256;
    public static final GaloisField FIELD_256_POLY285;
    public static final GaloisField FIELD_256_POLY301;
    public static final GaloisField FIELD_64;
    public static final GaloisField FIELD_64_DEFAULT;
    public static final GaloisField FIELD_DATA_4201;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final g0_2 one;
    public final int primitive;
    public final int size;
    public final g0_2 zero;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int i = 1;
        // Each step doubles the previous power and, on reaching size, XORs in the polynomial. In
        // GF(16) with 19 the powers run 1, 2, 4, 8, 3, 6, 12, 11, and so on.
        for (int i2 = 0; i2 < size; i2++) {
            this.expTable[i2] = i;
            i <<= 1;
            if (i >= size) {
                i = (i ^ primitive) & (size - 1);
            }
        }
        // Stopping at size - 1 keeps expTable[size - 1], which wraps back to 1, from overwriting
        // logTable[1]. logTable[0] stays 0, and neither multiply nor inverse reads it.
        for (int i3 = 0; i3 < size - 1; i3++) {
            this.logTable[this.expTable[i3]] = i3;
        }
        this.zero = new g0_2(this, new int[]{0});
        this.one = new g0_2(this, new int[]{1});
    }

    public final int inverse(int i) {
        if (i != 0) {
            // Uses a^-1 = a^(size-1-log a). In GF(16), inverse(2) reads expTable[14] = 9, and 2
            // times 9 is 1. Inputs must lie in 0..size-1.
            return this.expTable[(this.size - this.logTable[i]) - 1];
        }
        throw new ArithmeticException();
    }

    public final int multiply(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }
        int[] iArr = this.logTable;
        // Adds logarithms modulo size - 1. In GF(16), multiply(2, 8) gives expTable[1 + 3] = 3.
        return this.expTable[(iArr[i] + iArr[i2]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        return AppUtils.appendIntChar(sb, this.size, ')');
    }

    static {
        GaloisField galoisField = new GaloisField(4201, 4096, 1);
        FIELD_DATA_4201 = galoisField;
        GaloisField galoisField2 = new GaloisField(1033, 1024, 1);
        FIELD_1024 = galoisField2;
        GaloisField galoisField3 = new GaloisField(67, 64, 1);
        FIELD_64 = galoisField3;
        GaloisField galoisField4 = new GaloisField(19, 16, 1);
        FIELD_16 = galoisField4;
        GaloisField galoisField5 = new GaloisField(285, 256, 0);
        FIELD_256_POLY285 = galoisField5;
        GaloisField galoisField6 = new GaloisField(301, 256, 1);
        FIELD_256_POLY301 = galoisField6;
        // FIELD_256 is the same object as FIELD_256_POLY301, and FIELD_64_DEFAULT the same as
        // FIELD_64.
        FIELD_256 = galoisField6;
        FIELD_64_DEFAULT = galoisField3;
    }
}
