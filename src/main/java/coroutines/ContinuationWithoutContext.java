/*
 * Coroutine continuation built from a completion alone, with no context. invokeSuspend hands the
 * result to I5_2.b and returns it unchanged.
 */
package coroutines;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;

import continuation.CompletionContinuation;

public final class ContinuationWithoutContext extends CompletionContinuation {

    @Override
    public final Object invokeSuspend(Object result) {
        I5_2.b(result);
        return result;
    }

    public ContinuationWithoutContext(Continuation completion) {
        super(completion);
    }
}
