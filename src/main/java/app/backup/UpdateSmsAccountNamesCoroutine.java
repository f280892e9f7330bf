/*
 * A suspend lambda that writes incoming and outgoing account names onto one SMS journal row.
 * create copies the captured names, record and repository into a new instance bound to a fresh
 * completion. invoke runs the body once with Unit. invokeSuspend puts both names into column
 * values and updates the row whose _id matches the record's id through the repository's context.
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

public final class UpdateSmsAccountNamesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String $accountIn;

    public final String $accountOut;

    public final JournalSMS $smsRecord;

    public final MelveVelRepository this$0;

    public UpdateSmsAccountNamesCoroutine(final String $accountIn, final String $accountOut, final MelveVelRepository repository, final JournalSMS $smsRecord, final Continuation $completion) {
        super(2, $completion);
        this.$accountIn = $accountIn;
        this.$accountOut = $accountOut;
        this.this$0 = repository;
        this.$smsRecord = $smsRecord;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
        return (Continuation) new UpdateSmsAccountNamesCoroutine($accountIn, $accountOut, this$0, $smsRecord, $completion);
    }

    @Override
    public final Object invoke(final CoroutineScope p1, final Continuation<? super Unit> p2) {
        final UpdateSmsAccountNamesCoroutine this_update_sms_account_names_coroutine = (UpdateSmsAccountNamesCoroutine) (Continuation) create(p1, p2);
        final Unit result = Unit.INSTANCE;
        this_update_sms_account_names_coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons $completion = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result stops the body before the update.
        ResultKt.throwOnFailure($result);
        ContentValues cv = new ContentValues();
        // Both names are written exactly as given; a null string stores NULL in its column.
        cv.put("SmsAccountNameIn", $accountIn);
        cv.put("SmsAccountNameOut", $accountOut);
        // Only the row with the record's id is matched, passed as a bound string argument. A
        // missing id updates nothing, and the returned count is ignored.
        this$0.context.getContentResolver().update(SmsJournalContract.contentUri, cv, "_id= ?", new String[]{String.valueOf($smsRecord.getId())});
        return Unit.INSTANCE;
    }
}
