/*
 * Runs one coroutine step for ExpensesViewModel: it loads expenses for an optional time range and,
 * when the load yields a category or category-plus-subcategory request, sends a freshly built copy
 * of that request to updateState. create copies the captured view model and range bounds into a
 * new instance. invoke builds that instance and runs its invokeSuspend at once. The body has no
 * suspension point, so it finishes in a single pass and returns Unit.
 */
package com.midabex.newhomebuh.presentation.expenses;

import app.budget.state.CategoryRequest;
import app.budget.state.CategorySubCategoryRequest;

import kotlin.Pair;
import kotlin.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExpensesLoadContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Boxed bounds, so either may be null; both are forwarded as they are to
     * loadExpensesWorkGroup.
     */
    final Long $from;
    final Long $to;
    final ExpensesViewModel this$0;

    public ExpensesLoadContinuation(ExpensesViewModel expensesViewModel, Long l, Long l2, Continuation<? super ExpensesLoadContinuation> continuation) {
        super(2, continuation);
        this.this$0 = expensesViewModel;
        this.$from = l;
        this.$to = l2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((ExpensesLoadContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Pair result;
        ViewState viewState;
        // Rethrows the failure of the previous step, if any.
        I5_2.b(obj);
        ExpensesViewModel expensesViewModel = this.this$0;
        Long rangeStart = this.$from;
        Long rangeEnd = this.$to;
        // Only the first element of the returned pair is used. A null pair makes viewState null,
        // which fails both instanceof checks, so no state update happens.
        result = ExpensesViewModel.loadExpensesWorkGroup(expensesViewModel, rangeStart, rangeEnd);
        if (result != null) {
            viewState = (ViewState) result.getFirst();
        } else {
            viewState = null;
        }
        if (viewState instanceof CategoryRequest) {
            // A new request is built from the loaded request's category instead of passing the
            // loaded object itself on.
            this.this$0.updateState(new CategoryRequest(((CategoryRequest) viewState).getCategory()));
        } else if (viewState instanceof CategorySubCategoryRequest) {
            CategorySubCategoryRequest categorySubCategoryRequest = (CategorySubCategoryRequest) viewState;
            this.this$0.updateState(new CategorySubCategoryRequest(categorySubCategoryRequest.getCategory(), categorySubCategoryRequest.getSubCategory()));
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The obj argument is ignored; only the view model and the two bounds are carried into the
        // new instance.
        return new ExpensesLoadContinuation(this.this$0, this.$from, this.$to, (Continuation) continuation);
    }
}
