/*
 * Continuation object for AccountEditorWorkGroup.saveAccount that keeps a step label and the last
 * result between calls.
 */
package app.accounteditor;

import app.coroutines.ContinuationCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SuspendContinuation extends ContinuationCallback {
    int label;
    final AccountEditorWorkGroup owner;
    Object result;

    public SuspendContinuation(AccountEditorWorkGroup accountEditorWorkGroup, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.owner = accountEditorWorkGroup;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters saveAccount with null and 0 for its other
        // arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveAccount(null, null, 0, null, this);
    }
}
