/*
 * A suspend lambda with the same shape as the one above: when run, it throws an
 * IllegalStateException whose message is the captured exception's toString text. create rebinds
 * the captured exception to a new completion. invoke runs the body once on a new instance with
 * Unit, so every call ends in that throw.
 */
package app.backup;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ErrorRethrowCoroutineB extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final Exception $e;

    public ErrorRethrowCoroutineB(final Exception $e, final Continuation $completion) {
        super(2, $completion);
        this.$e = $e;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
        return (Continuation) new ErrorRethrowCoroutineB($e, $completion);
    }

    @Override
    public final Object invoke(final CoroutineScope p1, final Continuation<? super Unit> p2) {
        final ErrorRethrowCoroutineB this_error_rethrow_coroutine_b = (ErrorRethrowCoroutineB) (Continuation) create(p1, p2);
        final Unit result = Unit.INSTANCE;
        this_error_rethrow_coroutine_b.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons $completion = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result arriving here is thrown before the captured one is reported.
        ResultKt.throwOnFailure($result);
        // The message holds only the exception's text; its type and stack trace are not kept as
        // the cause.
        throw new IllegalStateException($e.toString());
    }
}
