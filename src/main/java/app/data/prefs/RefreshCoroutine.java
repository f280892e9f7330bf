/*
 * Coroutine body that asks the view model's database repository to refresh, passing the view
 * model's note and QR API, then completes with Unit. invoke builds a fresh copy through create,
 * bound to the caller's continuation, and runs invokeSuspend on that copy, so each launch gets its
 * own state object.
 */
package app.data.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RefreshCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ReceiptViewModel viewModel;

    public RefreshCoroutine(ReceiptViewModel receiptViewModel, Continuation<? super RefreshCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = receiptViewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation) new RefreshCoroutine(this.viewModel, (Continuation<? super RefreshCoroutine>) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((RefreshCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure; on first start the value is Unit
        // and execution continues.
        ResultKt.throwOnFailure(obj);
        // No suspension point follows, so the body finishes in this single resumption.
        this.viewModel.getDatabaseRepository().refresh(this.viewModel.getNote(), this.viewModel.getQrApi());
        return Unit.INSTANCE;
    }
}
