/*
 * Coroutine body that asks the view model's current receipt data source to retry its load.
 * Kotlin's suspend-lambda machinery calls create for each launch and then runs invokeSuspend. The
 * body finishes in one pass without suspending, so invoke returns Unit straight after it.
 */
package receipts.ui;

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSource;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.SuspendLambda;

final class ClearCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ReceiptListViewModel viewModel;

    public ClearCoroutine(ReceiptListViewModel receiptListViewModel, Continuation<? super ClearCoroutine> continuation) {
        // Arity 2 matches the Function2 shape: a CoroutineScope receiver plus the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = receiptListViewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Each launch gets a fresh instance bound to the same view model, so separate runs share
        // no coroutine state.
        return (Continuation) new ClearCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        ClearCoroutine clearCoroutine = (ClearCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure result, before any receipt work is
        // done.
        ResultKt.throwOnFailure(obj);
        // The live data holds no source until one has been created; in that case nothing is
        // retried and the coroutine still completes with Unit.
        ReceiptDataSource receiptStore = this.viewModel.getReceiptDataFactory().getDataSourceLiveData().getValue();
        if (receiptStore != null) {
            receiptStore.retry();
        }
        return Unit.INSTANCE;
    }
}
