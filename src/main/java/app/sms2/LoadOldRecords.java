package app.sms2;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Imports SMS older than the oldest stored date. This is the same query as CountOldRecords, but
 * with the flag false.
 */
public final class LoadOldRecords extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmsImporter importer;

    public LoadOldRecords(SmsImporter importer, Continuation continuation) {
        super(2, continuation);
        this.importer = importer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadOldRecords(this.importer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadOldRecords) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        SmsImporter importer = this.importer;
        // The result goes through computeDisplayMode, just as new messages do in FetchLastSmsDate.
        return importer.smsRepository.computeDisplayMode(importer.readNewSms(importer.databaseRepository.getOldestSmsDate(), "DATE < ?", false));
    }
}
