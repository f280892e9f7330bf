package app.operation.cache;

import kotlin.Unit;

import kotlin.ResultKt;
import com.midabex.newhomebuh.presentation.operation_list.OperationListViewModel;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Calendar;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Requests the cache for {@code date} through {@link OperationListViewModel#getListByMonth} and
 * hands the result to a {@link FilteredGroupsSetterTwo} for the owner.
 */
final class MonthStartCacheLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final Calendar date;
    final OperationListStore owner;

    public MonthStartCacheLoader(OperationListStore owner, Calendar date, Continuation<? super MonthStartCacheLoader> continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, (Continuation) continuation);
        this.owner = owner;
        this.date = date;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // Fresh copy with the same owner and date. The scope value is dropped because this loader
        // never reads it.
        return (Continuation) new MonthStartCacheLoader(owner, date, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // invoke always goes through create, so each call runs on its own instance.
        return ((MonthStartCacheLoader) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The delegate must be an OperationListViewModel, or the cast on the next line throws
        // ClassCastException.
        OperationListStore store = owner;
        ((OperationListViewModel) store.getCacheDelegate()).getListByMonth(date, new FilteredGroupsSetterTwo(store));
        // Returns right after getListByMonth returns and never yields COROUTINE_SUSPENDED.
        return Unit.INSTANCE;
    }
}
