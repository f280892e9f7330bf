package app.sms2;

import app.kotlin.unit.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import coroutines.CoroutineSingletons;
import coroutines.jvm.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that fails as soon as it runs. It turns the stored exception into an
 * IllegalStateException.
 */
public final class ThrowExceptionOnResumeAlt extends SuspendLambda implements Function2 {
    public final Exception error;

    public ThrowExceptionOnResumeAlt(Exception exc, Continuation continuation) {
        super(2, continuation);
        this.error = exc;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThrowExceptionOnResumeAlt(this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ThrowExceptionOnResumeAlt) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend always throws, so this is never reached
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // Only the toString() text is carried over. No cause is attached, so the original type and
        // stack trace are lost.
        throw new IllegalStateException(this.error.toString());
    }
}
