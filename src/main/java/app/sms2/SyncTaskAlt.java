package app.sms2;

import app.kotlin.unit.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import coroutines.CoroutineSingletons;
import coroutines.jvm.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls finishSync on the held SmsTemplateSync once, then completes with Unit,
 * the same as SyncTask.
 */
public final class SyncTaskAlt extends SuspendLambda implements Function2 {
    public final SmsTemplateSync sync;

    public SyncTaskAlt(SmsTemplateSync entryRemover, Continuation continuation) {
        super(2, continuation);
        this.sync = entryRemover;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncTaskAlt(this.sync, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs directly in invoke, and the result is always Unit, whatever invokeSuspend
        // returns.
        SyncTaskAlt syncTask = (SyncTaskAlt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        this.sync.finishSync();
        return Unit.INSTANCE;
    }
}
