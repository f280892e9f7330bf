package app.sms2;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Counts SMS older than the oldest stored date without importing them. The true flag is what
 * separates this from LoadOldRecords, which passes false.
 */
public final class CountOldRecords extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmsImporter importer;

    public CountOldRecords(SmsImporter importer, Continuation continuation) {
        super(2, continuation);
        this.importer = importer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CountOldRecords(this.importer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountOldRecords) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        SmsImporter importer = this.importer;
        int size = importer.readNewSms(importer.databaseRepository.getOldestSmsDate(), "DATE < ?", true).size();
        // The count is boxed so the coroutine can return it as an Object.
        return new Integer(size);
    }
}
