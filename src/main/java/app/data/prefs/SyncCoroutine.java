package app.data.prefs;

import app.budget.state.MessageState;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.base.CurrencyViewModel;

/**
 * Resets the view model's messages to the shared MessageState instance.
 */
final class SyncCoroutine extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    final ReceiptViewModel viewModel;

    public SyncCoroutine(ReceiptViewModel receiptViewModel, Continuation<? super SyncCoroutine> continuation) {
        this.viewModel = receiptViewModel;
        super(2, continuation);
    }

    @Override
    @NotNull
    public final Continuation<t6.i_2> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new SyncCoroutine(this.viewModel, (Continuation<? super SyncCoroutine>) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(t6.i_2.a);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The same singleton is posted every time, so no new state object is created.
        CurrencyViewModel.setStateValue(this.viewModel.getMessages(), MessageState.INSTANCE);
        return t6.i_2.a;
    }
}
