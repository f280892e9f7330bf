/*
 * Coroutine continuation built from a completion and a coroutine context. invokeSuspend passes the
 * resumed result to I5_2.b, then returns that same object unchanged.
 */
package coroutines;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import continuation.ContinuationCallback;

public final class ContinuationWithContext extends ContinuationCallback {

    @Override
    public final Object invokeSuspend(Object result) {
        I5_2.b(result);
        return result;
    }

    public ContinuationWithContext(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
