package app.data.prefs;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reloads receipt data for the view model's note through its QR API.
 */
final class RefreshCoroutine extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    final ReceiptViewModel viewModel;

    public RefreshCoroutine(ReceiptViewModel receiptViewModel, Continuation<? super RefreshCoroutine> continuation) {
        this.viewModel = receiptViewModel;
        super(2, continuation);
    }

    @Override
    @NotNull
    public final Continuation<t6.i_2> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new RefreshCoroutine(this.viewModel, (Continuation<? super RefreshCoroutine>) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(t6.i_2.a);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The call takes no continuation, so it runs to completion inside this single step.
        ReceiptViewModel.getDatabaseRepository(this.viewModel).refresh(ReceiptViewModel.getNote(this.viewModel), ReceiptViewModel.getQrApi(this.viewModel));
        return t6.i_2.a;
    }
}
