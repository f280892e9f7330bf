/*
 * Coroutine body that runs a select on the view model's category helper with the given start and
 * end. When select returns a pair whose second value is non-null, it loads the subcategories of
 * the helper's selected parent id. As with the other suspend lambdas here, invoke makes a fresh
 * copy through create and runs it to completion in one step.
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

final class UpdateTotalCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ReceiptViewModel viewModel;
    /**
     * Nullable, like end; both are handed to select exactly as given.
     */
    final Long start;
    final Long end;

    public UpdateTotalCoroutine(ReceiptViewModel receiptViewModel, Long l, Long l2, Continuation<? super UpdateTotalCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = receiptViewModel;
        this.start = l;
        this.end = l2;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Start and end are carried into the copy, so the launched instance selects the same
        // range.
        return (Continuation) new UpdateTotalCoroutine(this.viewModel, this.start, this.end, (Continuation<? super UpdateTotalCoroutine>) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((UpdateTotalCoroutine) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        ReceiptViewModel receiptViewModel = this.viewModel;
        kotlin.Pair i = receiptViewModel.getCategoryHelper().select(this.start, this.end);
        // A null result or a null second leaves everything unchanged.
        if ((i != null ? (String) i.getSecond() : null) != null) {
            // The parent id is read from the helper after select has run, not taken from the
            // returned pair.
            Number e = receiptViewModel.getCategoryHelper().getSelectedParentId();
            // Without a selected parent, no subcategory load happens, even when the pair's second
            // value was present.
            if (e != null) {
                receiptViewModel.getCategoryHelper().loadSubcategoriesOf(e.longValue());
            }
        }
        return Unit.INSTANCE;
    }
}
