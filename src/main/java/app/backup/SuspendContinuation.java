/*
 * Continuation state for ContentRateRepository.saveRate. It holds the resumed result, a label and
 * a saved Closeable, and on resumption calls saveRate again with itself so the call can continue.
 */
package app.backup;

import java.io.Closeable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Closeable L$0;

    public Object result;

    public int label;

    public final ContentRateRepository this$0;

    public SuspendContinuation(ContentRateRepository repository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit is set before re-entering saveRate; the lower bits keep the state index.
        this.label |= Integer.MIN_VALUE;
        Object object = this.this$0.saveRate(null, this);
        return object;
    }
}
