/*
 * Keeps the suspended state of TransferEditorWorkGroup.loadAccountInfos between resumptions: the
 * loader, a list with its iterator, a results list, the last resume value and a state int.
 * invokeSuspend records the value, sets the sign bit of state and re-enters loadAccountInfos with
 * this continuation.
 */
package app.transfer;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

final class LoadAccountInfosContinuation extends ContinuationImpl {
    TransferEditorWorkGroup loader;
    List items;
    Iterator iterator;
    List results;
    Object result;
    int state;
    final TransferEditorWorkGroup owner;

    public LoadAccountInfosContinuation(TransferEditorWorkGroup owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return owner.loadAccountInfos(null, this);
    }
}
