/*
 * Runs one coroutine step for PlanViewModel: it loads plan state for an optional time range and,
 * when the result carries a category or category-plus-subcategory event, sends a freshly built
 * copy of that event to updateState. create copies the view model and range bounds into a new
 * instance, and invoke runs that instance's invokeSuspend at once. The body has no suspension
 * point and returns Unit.
 */
package com.midabex.newhomebuh.presentation.plan;

import app.budget.state.CategoryEvent;
import app.budget.state.CategorySubCategoryEvent;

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

final class PlanLoadContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Boxed bounds, so either may be null; both are passed unchanged to loadPlanState.
     */
    final Long $from;
    final Long $to;
    final PlanViewModel this$0;

    public PlanLoadContinuation(PlanViewModel planViewModel, Long l, Long l2, Continuation<? super PlanLoadContinuation> continuation) {
        super(2, continuation);
        this.this$0 = planViewModel;
        this.$from = l;
        this.$to = l2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        ((PlanLoadContinuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Pair result;
        ViewState viewState;
        // Rethrows the failure of the previous step, if any.
        I5_2.b(obj);
        PlanViewModel planViewModel = this.this$0;
        Long l = this.$from;
        Long l2 = this.$to;
        // The second element of the returned pair is the one used here. A null pair gives a null
        // viewState, which fails both instanceof checks and leaves the state untouched.
        result = PlanViewModel.loadPlanState(planViewModel, l, l2);
        if (result != null) {
            viewState = (ViewState) result.getSecond();
        } else {
            viewState = null;
        }
        // Any ViewState type other than the two event types is ignored without an update.
        if (viewState instanceof CategoryEvent) {
            this.this$0.updateState(new CategoryEvent(((CategoryEvent) viewState).getCategory()));
        } else if (viewState instanceof CategorySubCategoryEvent) {
            CategorySubCategoryEvent categorySubCategoryEvent = (CategorySubCategoryEvent) viewState;
            // The event is rebuilt from its category and subcategory instead of being forwarded as
            // the same object.
            this.this$0.updateState(new CategorySubCategoryEvent(categorySubCategoryEvent.getCategory(), categorySubCategoryEvent.getSubCategory()));
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The obj argument is ignored; only the view model and the two bounds are carried into the
        // new instance.
        return new PlanLoadContinuation(this.this$0, this.$from, this.$to, (Continuation) continuation);
    }
}
