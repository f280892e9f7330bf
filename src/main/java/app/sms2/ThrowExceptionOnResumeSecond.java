package app.sms2;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fails as soon as it runs. It turns the stored exception into an
 * IllegalStateException.
 */
public final class ThrowExceptionOnResumeSecond extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Exception error;

    public ThrowExceptionOnResumeSecond(Exception exc, Continuation continuation) {
        super(2, continuation);
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThrowExceptionOnResumeSecond(this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ThrowExceptionOnResumeSecond) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend always throws, so this is never reached
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Only the toString() text is carried over. No cause is attached, so the original type and
        // stack trace are lost.
        throw new IllegalStateException(this.error.toString());
    }
}
