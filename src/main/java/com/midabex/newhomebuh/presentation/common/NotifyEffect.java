/*
 * Passes a name and an on/off flag to the defaults repository's selectByName as a one-shot
 * coroutine body. invoke creates a copy holding the same view model, key and flag, then runs it at
 * once without suspending. Nothing is written back to the view model.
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

final class NotifyEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;
    /**
     * Name forwarded to selectByName as is, with no null or empty check made here.
     */
    final String key;
    /**
     * Second argument to selectByName, copied into each instance made by create.
     */
    final boolean enabled;

    public NotifyEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, String str, boolean enabled, Continuation<? super NotifyEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
        this.key = str;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((NotifyEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new NotifyEffect(this.viewModel, this.key, this.enabled, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CategoryStore defaultsRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        defaultsRepository = BaseActivityViewModel.getDefaultsRepository(this.viewModel);
        // With no repository the call is skipped silently, and the effect still completes with
        // Unit.
        if (defaultsRepository != null) {
            defaultsRepository.selectByName(this.key, this.enabled);
        }
        return Unit.INSTANCE;
    }
}
