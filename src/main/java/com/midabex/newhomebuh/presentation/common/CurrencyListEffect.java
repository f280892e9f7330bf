/*
 * Loads every currency from the view model's currency repository and pushes the list into the view
 * model's currency holder. invoke makes a fresh instance through create and runs its body at once,
 * and the body does not suspend. Both the holder and the repository are read through static
 * accessors on BaseActivityViewModel, so this class shares that state with the view model and
 * keeps none of its own.
 */
package com.midabex.newhomebuh.presentation.common;

import androidx.lifecycle.A_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CurrencyListEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;

    public CurrencyListEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, Continuation<? super CurrencyListEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((CurrencyListEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new CurrencyListEffect(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CurrencyRepository currencyRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The holder is fetched first and is used even when the repository is missing.
        A_2 currencyLiveData = BaseActivityViewModel.getCurrencyLiveData(this.viewModel);
        currencyRepository = BaseActivityViewModel.getCurrencyRepository(this.viewModel);
        // With no repository the holder receives null rather than an empty list, so observers must
        // accept null.
        currencyLiveData.i(currencyRepository != null ? currencyRepository.getAll() : null);
        return Unit.INSTANCE;
    }
}
