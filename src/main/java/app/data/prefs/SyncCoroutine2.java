/*
 * Coroutine body that, when run, passes one key and boolean to the view model's category helper
 * via selectByName, then completes with Unit. create builds a fresh copy bound to a new
 * continuation, and invoke runs that copy at once, so each launch gets its own instance with the
 * same captured key, value and view model.
 */
package app.data.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SyncCoroutine2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final String key;
    final boolean value;
    final ReceiptViewModel repository;

    public SyncCoroutine2(ReceiptViewModel repository, String key, boolean value,
            Continuation<? super SyncCoroutine2> creator) {
        super(2, (Continuation) creator);
        this.key = key;
        this.value = value;
        this.repository = repository;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object notification, @NotNull Continuation<?> continuation) {
        // The incoming argument is ignored; only the captured fields carry over into the copy.
        return (Continuation) new SyncCoroutine2(this.repository, this.key, this.value, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> scope2) {
        return ((SyncCoroutine2) (Continuation) create((CoroutineScope) scope, (Continuation) scope2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed result passed in is rethrown here, so selectByName runs only on a successful
        // resume.
        ResultKt.throwOnFailure(obj);
        this.repository.getCategoryHelper().selectByName(this.key, this.value);
        return Unit.INSTANCE;
    }
}
