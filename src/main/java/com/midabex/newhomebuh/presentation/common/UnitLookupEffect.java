/*
 * Looks up a unit id by its name and stores it as the view model's selected unit id. invoke
 * creates a copy with the same view model, name and flag, then runs its body at once without
 * suspending. The result, or null when no repository exists, goes through setSelectedUnitId in
 * every case, so an earlier selection is overwritten even when no lookup can be made.
 */
package com.midabex.newhomebuh.presentation.common;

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

final class UnitLookupEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;
    /**
     * Passed to getUnitIdByName as the name to look up.
     */
    final String code;
    final boolean flag;

    public UnitLookupEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, String str, boolean flag, Continuation<? super UnitLookupEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
        this.code = str;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((UnitLookupEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new UnitLookupEffect(this.viewModel, this.code, this.flag, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        UnitRepository unitRepository;
        String str;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        BaseActivityViewModel<ViewState> baseActivityViewModel = this.viewModel;
        unitRepository = BaseActivityViewModel.getUnitRepository(baseActivityViewModel);
        if (unitRepository != null) {
            // The returned id is passed on unchanged, with no check for null or empty.
            str = unitRepository.getUnitIdByName(this.code);
        } else {
            str = null;
        }
        // Runs after both branches, so a null id replaces any earlier selection.
        baseActivityViewModel.setSelectedUnitId(str);
        return Unit.INSTANCE;
    }
}
