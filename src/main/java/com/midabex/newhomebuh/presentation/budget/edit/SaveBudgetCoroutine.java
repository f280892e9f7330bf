/*
 * Saves one BudgetData through the view model's save use case and reports the outcome as a view
 * state. invoke clones the instance via create with the captured view model and data, then runs
 * invokeSuspend, which completes without suspending. A success sets BudgetFinishState, and a
 * failure is mapped by its error type to one of three singleton error states.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import app.budget.state.BudgetData;
import app.budget.state.BudgetFinishState;
import app.budget.state.CategoryNotSelectedState;
import app.budget.state.ExistingBudgetState;
import app.budget.state.IncorrectSumState;
import fenvono.CategoryNotSelectedError;
import fenvono.ExistingBudgetError;
import fenvono.IncorrectSumError;
import fenvono.SaveFailure;
import fenvono.SaveSuccess;

import result.OperationError;
import result.OperationResult;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SaveBudgetCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final FenvoNoViewModel viewModel;
    /**
     * Handed unchanged to save; the copy made by create refers to the same object.
     */
    final BudgetData budgetData;

    public SaveBudgetCoroutine(FenvoNoViewModel fenvoNoViewModel, BudgetData budgetData, Continuation<? super SaveBudgetCoroutine> continuation) {
        super(2, continuation);
        this.viewModel = fenvoNoViewModel;
        this.budgetData = budgetData;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SaveBudgetCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new SaveBudgetCoroutine(this.viewModel, this.budgetData, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        OperationResult result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // save runs directly in this body, so any exception it throws propagates out of
        // invokeSuspend and no state is set.
        result = FenvoNoViewModel.getSaveBudgetUseCase(this.viewModel).save(this.budgetData);
        // Only SaveSuccess and SaveFailure are handled. Any other OperationResult, or null, fails
        // both instanceof tests and leaves the state unchanged.
        if (result instanceof SaveSuccess) {
            this.viewModel.setState(BudgetFinishState.INSTANCE);
        } else if (result instanceof SaveFailure) {
            OperationError error = ((SaveFailure) result).getError();
            // Each known error type has its own singleton state. An OperationError of any other
            // type is dropped without a state update, so a new error subclass needs a branch here
            // before the UI can react to it.
            if (error instanceof CategoryNotSelectedError) {
                this.viewModel.setState(CategoryNotSelectedState.INSTANCE);
            } else if (error instanceof IncorrectSumError) {
                this.viewModel.setState(IncorrectSumState.INSTANCE);
            } else if (error instanceof ExistingBudgetError) {
                this.viewModel.setState(ExistingBudgetState.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
