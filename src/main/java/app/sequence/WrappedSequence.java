/*
 * Adapts a value to a Kotlin sequence; kind decides whether value is used as an iterator or as an
 * Iterable.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class WrappedSequence implements Sequence {
    public final int kind;
    public final Object value;

    public WrappedSequence(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Iterator<Object> iterator() {
        switch (kind) {
            case 0:
                // The same iterator object comes back on every call, so a second pass continues
                // where the first stopped.
                return (Iterator<Object>) value;
            default:
                return ((Iterable) value).iterator();
        }
    }
}
