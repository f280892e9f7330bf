package app.sms2;

import app.kotlin.unit.Unit;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;

import coroutines.CoroutineSingletons;
import coroutines.jvm.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body whose only work is calling finishSync on the held SmsTemplateSync.
 * SyncExceptionHandler launches it after a failure.
 */
public final class SyncTask extends SuspendLambda implements Function2 {
    public final SmsTemplateSync sync;

    public SyncTask(SmsTemplateSync receiptSync, Continuation continuation) {
        super(2, continuation);
        this.sync = receiptSync;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncTask(this.sync, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs directly in invoke, and the result is always Unit, whatever invokeSuspend
        // returns.
        SyncTask syncTask = (SyncTask) create((CoroutineScope) obj, (Continuation) obj2);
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
