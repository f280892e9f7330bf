/*
 * Builds a lookup array indexed by ordinal once, at class load, whose entries are case numbers one
 * to nine. Ordinal 6 maps to 3, and ordinals 2 through 5 shift up to 4 through 7, so ordinal 4
 * gives 6.
 */
package app.net;

import enumutil.EnumOrdinals;

// Switch table: maps the ordinals of a nine-value enum to case labels.
public abstract class ItemTypeMap {

    public static final int[] ordinalMapping;

    static {
        // Indices up to 8 are written, so the array needs at least nine slots, and an
        // ArrayIndexOutOfBoundsException here is not caught.
        int[] mapping = new int[EnumOrdinals.ordinals(9).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[6] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[3] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[4] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[5] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[7] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[8] = 9;
        } catch (NoSuchFieldError ignored) {}
        ordinalMapping = mapping;
    }
}
