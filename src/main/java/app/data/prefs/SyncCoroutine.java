/*
 * Coroutine body that stores MessageState.INSTANCE into the view model's messages holder through
 * CurrencyViewModel.setStateValue, then completes with Unit. invoke asks create for a new instance
 * tied to the caller's continuation and runs invokeSuspend on it, so each launch has separate
 * state. Only the view model passes from one instance to the next.
 */
package app.data.prefs;

import app.budget.state.MessageState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.base.CurrencyViewModel;

final class SyncCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ReceiptViewModel viewModel;

    public SyncCoroutine(ReceiptViewModel receiptViewModel, Continuation<? super SyncCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = receiptViewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // The scope argument is ignored; only the view model is copied into the new instance.
        return (Continuation) new SyncCoroutine(this.viewModel, (Continuation<? super SyncCoroutine>) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((SyncCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure delivered on resumption; a normal start passes Unit and continues.
        ResultKt.throwOnFailure(obj);
        // The message update is a plain call with nothing to await, so the coroutine ends right
        // after it.
        CurrencyViewModel.setStateValue(this.viewModel.getMessages(), MessageState.INSTANCE);
        return Unit.INSTANCE;
    }
}
