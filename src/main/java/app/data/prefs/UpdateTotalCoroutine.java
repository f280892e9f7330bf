package app.data.prefs;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates the current category only when the period lookup yields a name.
 */
final class UpdateTotalCoroutine extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    final ReceiptViewModel viewModel;
    final Long start;
    final Long end;

    public UpdateTotalCoroutine(ReceiptViewModel receiptViewModel, Long l, Long l2, Continuation<? super UpdateTotalCoroutine> continuation) {
        this.viewModel = receiptViewModel;
        this.start = l;
        this.end = l2;
        super(2, continuation);
    }

    @Override
    @NotNull
    public final Continuation<t6.i_2> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new UpdateTotalCoroutine(this.viewModel, this.start, this.end, (Continuation<? super UpdateTotalCoroutine>) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateTotalCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(t6.i_2.a);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        ReceiptViewModel receiptViewModel = this.viewModel;
        t6.c_2 i = ReceiptViewModel.getCategoryHelper(receiptViewModel).getForPeriod(this.start, this.end);
        // A null result or a null b leaves everything unchanged.
        if ((i != null ? (String) i.b : null) != null) {
            Number e = ReceiptViewModel.getCategoryHelper(receiptViewModel).getCurrentId();
            // Without a current id there is nothing to update.
            if (e != null) {
                ReceiptViewModel.getCategoryHelper(receiptViewModel).update(e.longValue());
            }
        }
        return t6.i_2.a;
    }
}
