/*
 * Refreshes the view model's account list from the category repository, which is reached through
 * BaseActivityViewModel's static accessors. invoke makes a copy via create that carries the same
 * view model and runs invokeSuspend right away, and the body has no suspension point. The result
 * is written back with setAccounts. The effect only reads the repository and writes that one piece
 * of view model state.
 */
package com.midabex.newhomebuh.presentation.common;

import app.backup.MelveVelRepository;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ListRefreshEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;

    public ListRefreshEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, Continuation<? super ListRefreshEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ListRefreshEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new ListRefreshEffect(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        MelveVelRepository categoryRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // Kept in a local because the same view model is both the source of the repository and the
        // target of setAccounts.
        BaseActivityViewModel<ViewState> baseActivityViewModel = this.viewModel;
        categoryRepository = BaseActivityViewModel.getCategoryRepository(baseActivityViewModel);
        // When the repository is null, a new empty ArrayList is stored instead of null, unlike the
        // currency and unit effects, so readers of the accounts always get a list.
        BaseActivityViewModel.setAccounts(baseActivityViewModel, categoryRepository != null ? categoryRepository.getAccounts() : new ArrayList<>());
        return Unit.INSTANCE;
    }
}
