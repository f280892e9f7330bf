/*
 * Rebuilds the operation list's filter holder from the view model's current filter, inside a
 * coroutine launched for OperationListViewModel. invoke builds a fresh instance through create and
 * immediately runs invokeSuspend. That method reads the current filter, passes it through the view
 * model's filter mapper and stores the mapped result.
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

final class RefreshOperationsContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final OperationListViewModel this$0;

    public RefreshOperationsContinuation(OperationListViewModel operationListViewModel, Continuation<? super RefreshOperationsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = operationListViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((RefreshOperationsContinuation) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows the failure of the previous step, if any.
        ResultKt.throwOnFailure(obj);
        // getCurrentFilter is read when this body runs, not when the coroutine is launched, so a
        // filter change made in between is what gets mapped. The holder receives the mapper's
        // output, not the raw filter.
        OperationListViewModel.getFilterLiveData(this.this$0).setValue(OperationListViewModel.getFilterMapper(this.this$0).map(this.this$0.getCurrentFilter()));
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation) new RefreshOperationsContinuation(this.this$0, (Continuation) continuation);
    }
}
