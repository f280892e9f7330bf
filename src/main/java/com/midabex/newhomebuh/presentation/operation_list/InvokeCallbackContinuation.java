/*
 * Wraps a no-argument callback in a coroutine body so that it runs inside whatever CoroutineScope
 * launches it. invoke makes a fresh instance through create, which carries the callback over, and
 * then runs invokeSuspend. There the callback is called once and its result is discarded.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class InvokeCallbackContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Called once per invokeSuspend run. create hands the same reference to each new instance.
     */
    final Function0<Unit> $callback;

    public InvokeCallbackContinuation(Function0<Unit> function0, Continuation<? super InvokeCallbackContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$callback = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((InvokeCallbackContinuation) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows the failure of the previous step, if any.
        ResultKt.throwOnFailure(obj);
        // Any exception thrown by the callback propagates out of invokeSuspend to the coroutine
        // that launched it.
        this.$callback.invoke();
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation) new InvokeCallbackContinuation(this.$callback, (Continuation) continuation);
    }
}
