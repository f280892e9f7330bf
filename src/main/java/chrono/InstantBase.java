/*
 * Abstract readable instant that orders instants by millisecond value alone. Equality needs both
 * equal millis and equal chronologies. Hash codes combine the chronology's hash with the folded
 * millis, so instants that are equal hash alike.
 */
package chrono;

import org.joda.time.ReadableInstant;
import org.joda.time.format.w_2;

import chronology.Chronology;

public abstract class InstantBase implements ReadableInstant {
    public InstantBase() {
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object readableInstant) {
        // A non-instant argument throws ClassCastException here.
        ReadableInstant otherInstant = (ReadableInstant) readableInstant;
        if (this == otherInstant) {
            return 0;
        }
        long millis = otherInstant.getMillis();
        long ownMillis = getMillis();
        if (ownMillis == millis) {
            return 0;
        }
        // Comparing with < instead of subtracting avoids long overflow; for example, 5 against 9
        // gives -1.
        return ownMillis < millis ? -1 : 1;
    }

    @Override // java.lang.Object
    public final boolean equals(Object otherInstant) {
        if (this != otherInstant) {
            if (otherInstant instanceof ReadableInstant) {
                ReadableInstant readableInstant = (ReadableInstant) otherInstant;
                if (getMillis() == readableInstant.getMillis()) {
                    Chronology chrono = getChronology();
                    Chronology otherChrono = readableInstant.getChronology();
                    // Two null chronologies count as equal, but a null on only one side makes the
                    // instants unequal.
                    if (chrono == otherChrono ? true : chrono != null && otherChrono != null ? chrono.equals(otherChrono) : false) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override // org.joda.time.ReadableInstant
    public final int hashCode() {
        // XOR of the high and low halves folds 64 bits into an int. For example, millis
        // 0x100000005 becomes 5 ^ 1 = 4 before the chronology hash is added.
        return getChronology().hashCode() + ((int) (getMillis() ^ (getMillis() >>> 32)));
    }

    @Override // java.lang.Object
    public String toString() {
        return w_2.E.c(this);
    }

    public InstantBase(int i) {
    }
}
