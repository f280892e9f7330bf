/*
 * Runs a one-shot coroutine body that asks the view model for categories in the startId to endId
 * range and turns the returned request state into a matching action state. invoke builds a fresh
 * copy through create and runs invokeSuspend at once with Unit, so each launch works on its own
 * instance holding the same view model and id pair. The body never suspends: it calls
 * loadCategories synchronously, reads field a of the result, and calls setState at most once.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import app.budget.state.CategoryAction;
import app.budget.state.CategoryRequest;
import app.budget.state.CategorySubCategoryAction;
import app.budget.state.CategorySubCategoryRequest;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BudgetSummaryEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * View model whose loadCategories supplies the data and whose setState receives the resulting
     * action; every copy made by create shares it.
     */
    final FenvoNoViewModel viewModel;
    /**
     * Boxed ids passed unchanged to loadCategories, so a null id reaches it without any check
     * here.
     */
    final Long startId;
    final Long endId;

    public BudgetSummaryEffect(FenvoNoViewModel fenvoNoViewModel, Long startId, Long endId, Continuation<? super BudgetSummaryEffect> continuation) {
        super(2, continuation);
        this.viewModel = fenvoNoViewModel;
        this.startId = startId;
        this.endId = endId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // create copies the captured values into a new instance, so two calls to invoke never
        // share one continuation.
        return ((BudgetSummaryEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new BudgetSummaryEffect(this.viewModel, this.startId, this.endId, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        t6.c_2 categoriesResult;
        ViewState viewState;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // A null result leaves viewState null, which matches neither branch below, so no state is
        // set.
        categoriesResult = FenvoNoViewModel.loadCategories(this.viewModel, this.startId, this.endId);
        if (categoriesResult != null) {
            viewState = (ViewState) categoriesResult.a;
        } else {
            viewState = null;
        }
        // A CategoryRequest maps to a CategoryAction carrying only the category, and a
        // CategorySubCategoryRequest also carries its subcategory. Any other state, null included,
        // is ignored.
        if (viewState instanceof CategoryRequest) {
            this.viewModel.setState(new CategoryAction(((CategoryRequest) viewState).getCategory()));
        } else if (viewState instanceof CategorySubCategoryRequest) {
            CategorySubCategoryRequest categorySubCategoryRequest = (CategorySubCategoryRequest) viewState;
            this.viewModel.setState(new CategorySubCategoryAction(categorySubCategoryRequest.getCategory(), categorySubCategoryRequest.getSubCategory()));
        }
        return Unit.INSTANCE;
    }
}
