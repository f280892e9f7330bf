/*
 * Base for a three-field partial that assumes the concrete object is a k_2: every method casts
 * this to it and reads its chronology from field b. Index 0, 1 and 2 map to the chronology's I(),
 * w() and e() fields. Equality and hashing walk these three indices.
 */
package chrono;

import app.support.AppUtils;

import Y7.b_2;
import Y7.c_2;
import Y7.k_2;

import chronology.Chronology;

import org.joda.time.ReadablePartial;

public abstract class PartialBase implements ReadablePartial, Comparable {
    public PartialBase() {
    }

    @Override // org.joda.time.ReadablePartial
    public final c_2 e(int index) {
        k_2 that = (k_2) this;
        Chronology chronology = that.b;
        b_2 fieldType;
        if (index == 0) {
            fieldType = chronology.I();
        } else if (index == 1) {
            fieldType = chronology.w();
        } else if (index == 2) {
            fieldType = chronology.e();
        } else {
            // Only indexes 0 to 2 are valid; any other, including negatives, throws
            // IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException(AppUtils.appendInt(index, "Invalid index: "));
        }
        return fieldType.q();
    }

    @Override // org.joda.time.ReadablePartial
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadablePartial)) {
            return false;
        }
        ReadablePartial otherPartial = (ReadablePartial) other;
        // Each index must match on value and on field type; types are compared by reference, so
        // partials match only when e returns the same instances.
        for (int i = 0; i < 3; i++) {
            k_2 partial = (k_2) this;
            if (partial.i(i) != otherPartial.i(i) || e(i) != otherPartial.e(i)) {
                return false;
            }
        }
        Chronology otherChronology = otherPartial.getChronology();
        Chronology ownChronology = ((k_2) this).b;
        // After all three fields match, the chronologies decide: the same object or equals() is
        // true, and a null on either side otherwise is false.
        if (ownChronology == otherChronology) {
            return true;
        }
        if (ownChronology != null && otherChronology != null) {
            return ownChronology.equals(otherChronology);
        }
        return false;
    }

    @Override // org.joda.time.ReadablePartial
    public int hashCode() {
        int i = 157;
        for (int i2 = 0; i2 < 3; i2++) {
            // Start at 157, and each step multiplies by 23 twice and adds 1 shifted by the type's
            // b. For example, value 5 with b 3 gives (5 + 3611) * 23 + 8 = 83176. Overflow simply
            // wraps.
            i = (((k_2) this).i(i2) + (i * 23)) * 23;
            i += 1 << e(i2).b;
        }
        return ((k_2) this).b.hashCode() + i;
    }

    public PartialBase(int i) {
    }
}
