/*
 * Resumption holder for TransferEditorWorkGroup.saveTransfer: invokeSuspend stores the delivered
 * value, sets the sign bit of state and calls saveTransfer again with null, null, 0 and this
 * continuation.
 */
package app.transfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class SaveTransferContinuation extends ContinuationImpl {
    Object result;
    int state;
    final TransferEditorWorkGroup owner;

    public SaveTransferContinuation(TransferEditorWorkGroup owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.saveTransfer(null,  null,  0,  this);
    }
}
