/*
 * Resets the operation list's mutable state holder to the fixed value t_2.a, inside a coroutine
 * launched for OperationListViewModel. invoke creates a fresh instance through create and runs
 * invokeSuspend at once. The body has no suspension point and returns Unit.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ClearFilterContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The view model whose state is reset. It is the only captured value, so create needs nothing
     * else to rebuild the lambda.
     */
    final OperationListViewModel this$0;

    public ClearFilterContinuation(OperationListViewModel operationListViewModel, Continuation<? super ClearFilterContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = operationListViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((ClearFilterContinuation) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows the failure of the previous step, if any.
        ResultKt.throwOnFailure(obj);
        // The same shared constant is written on every run, so repeated runs store the same value
        // each time.
        OperationListViewModel.getMutableLiveState(this.this$0).setValue(kotlin.collections.t_2.a);
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation) new ClearFilterContinuation(this.this$0, (Continuation) continuation);
    }
}
