/*
 * Reads the list of units from the view model's unit repository and hands it to the unit holder.
 * It follows the same path as the currency effect: invoke creates a copy and runs it at once with
 * no suspension. Both the holder and the repository come from BaseActivityViewModel's static
 * accessors, so the effect keeps no state of its own beyond the view model.
 */
package com.midabex.newhomebuh.presentation.common;

import androidx.lifecycle.A_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UnitListEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;

    public UnitListEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, Continuation<? super UnitListEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((UnitListEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new UnitListEffect(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        UnitRepository unitRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The holder is read first so it still receives a value when the repository is absent.
        A_2 unitLiveData = BaseActivityViewModel.getUnitLiveData(this.viewModel);
        unitRepository = BaseActivityViewModel.getUnitRepository(this.viewModel);
        // A missing repository publishes null, not an empty list, so observers must handle null.
        unitLiveData.i(unitRepository != null ? unitRepository.getUnits() : null);
        return Unit.INSTANCE;
    }
}
