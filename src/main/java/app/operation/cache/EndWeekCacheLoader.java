/*
 * Runs one cache request for the end date of a week range. It asks the owner's cache delegate for
 * that date's list and passes an AllGroupsSetterThree, bound to the same OperationListStore, to
 * receive it. WeekRangeLoader launches it after StartWeekCacheLoader.
 */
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
 * Same as {@link StartWeekCacheLoader}, but hands the result to an {@link AllGroupsSetterThree}.
 */
final class EndWeekCacheLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Held by reference, not copied, so changing this Calendar before the coroutine runs changes
     * the date that is requested.
     */
    final Calendar date;
    final OperationListStore owner;

    public EndWeekCacheLoader(OperationListStore owner, Calendar date, Continuation<? super EndWeekCacheLoader> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
        this.date = date;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // Ignores value, the scope, because the body never uses it. The new instance carries only
        // owner, date and the given continuation.
        return (Continuation) new EndWeekCacheLoader(owner, date, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Runs a fresh copy with Unit as the resume value, so repeated invokes never share one
        // instance's state.
        return ((EndWeekCacheLoader) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Uses getListByDay, not a week-level call; the delegate must be an OperationListViewModel, or the
        // cast throws.
        OperationListStore store = owner;
        ((OperationListViewModel) store.getCacheDelegate()).getListByDay(date, new AllGroupsSetterThree(store));
        // Finishes as soon as getListByDay returns; COROUTINE_SUSPENDED is never returned.
        return Unit.INSTANCE;
    }
}
