/*
 * A suspend lambda that marks one SMS journal row as added and records the transaction id it
 * produced. create rebinds the captured id, record and repository to a fresh completion. invoke
 * runs the body once with Unit. invokeSuspend builds the column values and updates the row whose
 * _id equals the record's id through the repository's context.
 */
package app.backup;

import android.content.ContentValues;

import com.midabex.melvevel.SmsJournalContract;
import com.midabex.newhomebuh.domain.models.sms.JournalSMS;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateSmsTransactionCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final JournalSMS $smsRecord;

    public final int $transactionId;

    public final MelveVelRepository this$0;

    public UpdateSmsTransactionCoroutine(final int $transactionId, final MelveVelRepository repository, final JournalSMS $smsRecord, final Continuation $completion) {
        super(2, $completion);
        this.$transactionId = $transactionId;
        this.this$0 = repository;
        this.$smsRecord = $smsRecord;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
        return (Continuation) new UpdateSmsTransactionCoroutine($transactionId, this$0, $smsRecord, $completion);
    }

    @Override
    public final Object invoke(final CoroutineScope p1, final Continuation<? super Unit> p2) {
        final UpdateSmsTransactionCoroutine this_update_sms_transaction_coroutine = (UpdateSmsTransactionCoroutine) (Continuation) create(p1, p2);
        final Unit result = Unit.INSTANCE;
        this_update_sms_transaction_coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons $completion = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is thrown here, before any write.
        ResultKt.throwOnFailure($result);
        ContentValues cv = new ContentValues();
        // The added flag and the transaction link go into one update, so both columns change
        // together or not at all.
        cv.put("SmsAddedToDb", new Integer(1));
        cv.put("SmsIdTransaction", new Integer($transactionId));
        // The record's id is bound as a string argument. An id with no row updates nothing, and
        // the count is discarded.
        this$0.context.getContentResolver().update(SmsJournalContract.contentUri, cv, "_id= ?", new String[]{String.valueOf($smsRecord.getId())});
        return Unit.INSTANCE;
    }
}
