/*
 * A suspend lambda that sets the SMS type variant and account name on one SMS journal row. The
 * constructor captures the values, the record and the repository. create copies them into a new
 * instance, and invoke runs the body once with Unit. invokeSuspend builds the column values and
 * updates the row whose _id equals the record's id, through the repository's context.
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

public final class UpdateSmsAccountCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String $newAccountName;

    public final JournalSMS $smsRecord;

    /**
     * This value is written to SmsTypeVariant unchanged.
     */
    public final int $statusType;

    public final MelveVelRepository this$0;

    public UpdateSmsAccountCoroutine(final int $statusType, final String $newAccountName, final MelveVelRepository repository, final JournalSMS $smsRecord, final Continuation $completion) {
        super(2, $completion);
        this.$statusType = $statusType;
        this.$newAccountName = $newAccountName;
        this.this$0 = repository;
        this.$smsRecord = $smsRecord;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
        return (Continuation) new UpdateSmsAccountCoroutine($statusType, $newAccountName, this$0, $smsRecord, $completion);
    }

    @Override
    public final Object invoke(final CoroutineScope p1, final Continuation<? super Unit> p2) {
        final UpdateSmsAccountCoroutine this_update_sms_account_coroutine = (UpdateSmsAccountCoroutine) (Continuation) create(p1, p2);
        final Unit result = Unit.INSTANCE;
        this_update_sms_account_coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons $completion = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown here, before anything is written.
        ResultKt.throwOnFailure($result);
        ContentValues cv = new ContentValues();
        cv.put("SmsTypeVariant", new Integer($statusType));
        cv.put("SmsAccountName", $newAccountName);
        // The id is bound as a string selection argument. If no row has that id, nothing changes,
        // and the update count is discarded.
        this$0.context.getContentResolver().update(SmsJournalContract.contentUri, cv, "_id= ?", new String[]{String.valueOf($smsRecord.getId())});
        return Unit.INSTANCE;
    }
}
