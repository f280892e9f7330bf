/*
 * Carries what TransferEditorWorkGroup.findAccountByName needs to continue after it suspends: the
 * key, the value delivered on resumption and a state int. invokeSuspend stores that value, marks
 * state and re-enters findAccountByName with this same continuation.
 */
package app.transfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class FindAccountByNameContinuation extends ContinuationImpl {
    String key;
    Object result;
    int state;
    final TransferEditorWorkGroup owner;

    public FindAccountByNameContinuation(TransferEditorWorkGroup owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption of this continuation
        this.state |= Integer.MIN_VALUE;
        return owner.findAccountByName(null,  this);
    }
}
