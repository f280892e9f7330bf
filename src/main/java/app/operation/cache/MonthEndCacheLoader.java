package app.operation.cache;

import app.kotlin.unit.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.presentation.operation_list.OperationListCache;

import coroutines.CoroutineSingletons;

import java.util.Calendar;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coroutineimpl.SuspendLambda;

/**
 * Same as {@link MonthStartCacheLoader}, but hands the result to an {@link AllGroupsSetterTwo}.
 */
final class MonthEndCacheLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final Calendar date;
    final OperationListStore owner;

    public MonthEndCacheLoader(OperationListStore owner, Calendar date, Continuation<? super MonthEndCacheLoader> continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.owner = owner;
        this.date = date;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // Fresh copy with the same owner and date. The scope value is dropped because it is never
        // read.
        return new MonthEndCacheLoader(owner, date, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Each invoke runs on a new instance made by create.
        return ((MonthEndCacheLoader) create((Object) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(result);
        // The delegate must be an OperationListCache, or the cast below throws ClassCastException.
        OperationListStore store = owner;
        ((OperationListCache) store.getCacheDelegate()).loadMonths(date, new AllGroupsSetterTwo(store));
        // Finishes as soon as loadMonths returns; COROUTINE_SUSPENDED is never returned.
        return Unit.INSTANCE;
    }
}
