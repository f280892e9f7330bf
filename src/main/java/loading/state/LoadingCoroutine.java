/*
 * Coroutine body that sets a fixed LoadState on its SmsPagingSource. invoke builds a fresh
 * instance through create with the same owner and state, then runs invokeSuspend. invokeSuspend
 * passes the incoming result to I5_2.b and hands state to owner.getLoadState().i. It has no
 * suspension point, so it finishes in one step and returns i_2.a.
 */
package loading.state;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.kotlin.unit.i_2;

import y6.g;

final class LoadingCoroutine extends g implements Function2<CoroutineScope, Continuation<? super i_2>, Object> {
    final SmsPagingSource owner;
    final LoadState state;

    public LoadingCoroutine(SmsPagingSource owner,
                            LoadState state, Continuation<? super LoadingCoroutine> continuation) {
        super(2, continuation);

        this.owner = owner;
        this.state = state;
    }

    @Override
    @NotNull
    public final Continuation<i_2> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // Each start gets its own copy, which shares owner and state but not the continuation.
        return new LoadingCoroutine(owner, state, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return
                ((LoadingCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                        .invokeSuspend(i_2.a);
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object o) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        I5_2.b(o);
        owner.getLoadState().i(state);
        return i_2.a;
    }
}
