/*
 * Starts the year-level cache refresh for a date range: run as a coroutine, it launches a
 * start-date loader and an end-date loader in the scope it was invoked with, both sharing one
 * OperationListStore. The scope is assigned only in create, so the instance that runs must come
 * from invoke or create. An instance built with the constructor alone has a null scope.
 */
package app.operation.cache;

import kotlin.Unit;

import app.textformat.CoroutineLauncher;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Calendar;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Launches a {@link YearStartCacheLoader} for {@code startDate} and a
 * {@link YearEndCacheLoader} for {@code endDate} in the calling scope.
 */
final class YearRangeLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Both Calendars are kept by reference, not copied, so later changes by the caller are seen by
     * the child loaders.
     */
    final Calendar endDate;
    private Object scope;
    final Calendar startDate;
    final OperationListStore owner;

    public YearRangeLoader(OperationListStore owner, Calendar startDate, Calendar endDate, Continuation<? super YearRangeLoader> continuation) {
        super(2, (Continuation) continuation);
        this.owner = owner;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        YearRangeLoader loader = new YearRangeLoader(owner, startDate, endDate, (Continuation) continuation);
        loader.scope = value;
        return (Continuation) loader;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Runs a fresh instance holding the given scope and continuation, with Unit as the resume
        // value.
        return ((YearRangeLoader) (Continuation) create((Object) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        OperationListStore store = owner;
        // The start-year loader is launched before the end-year loader. Each gets a null
        // completion until its own create supplies one.
        CoroutineLauncher.launch(coroutineScope, null, new YearStartCacheLoader(store, startDate, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, new YearEndCacheLoader(store, endDate, null), 3);
        return Unit.INSTANCE;
    }
}
