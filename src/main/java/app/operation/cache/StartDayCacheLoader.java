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
 * Requests the cache for {@code date} through {@link OperationListCache#loadDays} and
 * hands the result to a {@link FilteredGroupsSetterOne} for the owner.
 */
final class StartDayCacheLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final Calendar date;
    final OperationListStore owner;

    public StartDayCacheLoader(OperationListStore owner, Calendar date, Continuation<? super StartDayCacheLoader> continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.owner = owner;
        this.date = date;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // Builds a fresh copy with the same owner and date. The scope value is dropped because
        // this loader never reads it.
        return new StartDayCacheLoader(owner, date, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // invoke always goes through create, so each call runs on its own instance.
        return ((StartDayCacheLoader) create((Object) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(result);
        // The delegate must be an OperationListCache, or the cast on the next line throws
        // ClassCastException.
        OperationListStore store = owner;
        ((OperationListCache) store.getCacheDelegate()).loadDays(date, new FilteredGroupsSetterOne(store));
        // Returns right after loadDays returns and never yields COROUTINE_SUSPENDED, so this
        // coroutine does not suspend.
        return Unit.INSTANCE;
    }
}
