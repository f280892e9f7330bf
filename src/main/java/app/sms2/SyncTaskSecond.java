package app.sms2;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body whose only work is calling notifyComplete on the held SmsTemplateSync, after which it
 * completes with Unit.
 */
public final class SyncTaskSecond extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmsTemplateSync sync;

    public SyncTaskSecond(SmsTemplateSync smsSyncManager, Continuation continuation) {
        super(2, continuation);
        this.sync = smsSyncManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncTaskSecond(this.sync, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs directly in invoke, and the result is always Unit, whatever invokeSuspend
        // returns, matching SyncTask and SyncTaskAlt.
        SyncTaskSecond syncTask = (SyncTaskSecond) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        syncTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        this.sync.notifyComplete();
        return Unit.INSTANCE;
    }
}
