/*
 * Asks the defaults repository to load its top categories for the view model's current mode.
 * invoke builds a copy with the same view model through create and runs invokeSuspend immediately,
 * and the body does not suspend. The mode is read from isExpenseMode when the body runs, not when
 * the effect is created, so a mode change made before it runs is picked up.
 */
package com.midabex.newhomebuh.presentation.common;

import app.ui.base.CategoryStore;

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

final class StateUpdateEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;

    public StateUpdateEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, Continuation<? super StateUpdateEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((StateUpdateEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new StateUpdateEffect(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CategoryStore defaultsRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        BaseActivityViewModel<ViewState> baseActivityViewModel = this.viewModel;
        defaultsRepository = BaseActivityViewModel.getDefaultsRepository(baseActivityViewModel);
        if (defaultsRepository != null) {
            // Skipped when the repository is null. Any return value is discarded here, so whatever
            // the call loads stays inside the repository.
            defaultsRepository.loadTopCategories(baseActivityViewModel.isExpenseMode());
        }
        return Unit.INSTANCE;
    }
}
