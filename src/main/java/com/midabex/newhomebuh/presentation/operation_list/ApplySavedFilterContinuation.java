/*
 * Replaces the operation list's filter holder value with a given saved filter, inside a coroutine
 * launched for OperationListViewModel. invoke builds a fresh instance through create and runs
 * invokeSuspend straight away, which makes one setValue call with no suspension.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import kotlin.Unit;

import kotlin.ResultKt;
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ApplySavedFilterContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Saved filter captured at construction; create passes this same reference to each new
     * instance.
     */
    final SavedFilterData $savedFilter;
    final OperationListViewModel this$0;

    public ApplySavedFilterContinuation(OperationListViewModel operationListViewModel, SavedFilterData savedFilterData, Continuation<? super ApplySavedFilterContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = operationListViewModel;
        this.$savedFilter = savedFilterData;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((ApplySavedFilterContinuation) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows the failure of the previous step, if any.
        ResultKt.throwOnFailure(obj);
        // The holder is reached through a static accessor on the view model, and its value is
        // replaced by the captured filter in a single call.
        OperationListViewModel.getFilterLiveData(this.this$0).setValue(this.$savedFilter);
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The obj argument is ignored; only the view model and the filter are carried over.
        return (Continuation) new ApplySavedFilterContinuation(this.this$0, this.$savedFilter, (Continuation) continuation);
    }
}
