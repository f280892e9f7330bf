/*
 * Sequence over a RateObserverWrapper source; each iterator call returns a new ErrorHandler built
 * around this sequence.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class ChainSequence implements Sequence {
    public final RateObserverWrapper source;

    public ChainSequence(RateObserverWrapper source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return new ErrorHandler(this);
    }
}
