package receipts.ui;

import receiptdata.ReceiptStore;

import app.kotlin.unit.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import coroutines.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import continuations.SuspendLambda;

/**
 * Asks the current ReceiptStore to refresh. The body has no suspension point, so it runs to
 * completion in one step.
 */
final class ClearCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ReceiptListViewModel viewModel;

    public ClearCoroutine(ReceiptListViewModel receiptListViewModel, Continuation<? super ClearCoroutine> continuation) {
        super(2, continuation);
        this.viewModel = receiptListViewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new ClearCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ClearCoroutine clearCoroutine = (ClearCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the fresh instance with Unit and returns Unit whatever the body produces.
        clearCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The store comes from the repository's store data. While that value is still null,
        // nothing is refreshed.
        ReceiptStore receiptStore = (ReceiptStore) ReceiptListViewModel.repositoryOf(this.viewModel).getStoreData().d();
        if (receiptStore != null) {
            receiptStore.refresh();
        }
        return Unit.INSTANCE;
    }
}
