package app.sms2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.backup.SmsJournal;
import kotlin.Unit;

import kotlin.ResultKt;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.SmsJournalContract;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Date;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that imports SMS newer than the latest date stored in the SMS journal for the
 * current user, and returns what computeDisplayMode makes of them.
 */
public final class FetchLastSmsDate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmsImporter importer;

    public FetchLastSmsDate(SmsImporter importer, Continuation continuation) {
        super(2, continuation);
        this.importer = importer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchLastSmsDate(this.importer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchLastSmsDate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        String[] selectionArgs = new String[1];
        SmsImporter importer = this.importer;
        SmsJournal smsJournal = importer.smsRepository;
        Context context = importer.databaseRepository.context;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = SmsJournalContract.contentUri;
        String[] projection = {"AccountId", "SmsDate"};
        // Journal rows are filtered by account, so only the current user's last SMS date counts.
        // The context must be an HBApp or this cast fails.
        selectionArgs[0] = ((HBApp) context).getCurrentUser();
        // Sorting by SmsDate descending with LIMIT 1 returns only the newest journal row.
        Cursor query = contentResolver.query(uri, projection, "AccountId= ?", selectionArgs, "SmsDate desc LIMIT 1");
        long date;
        // Read only messages newer than the last stored one; without a stored one, start from now.
        if (query == null || query.getCount() <= 0) {
            if (query != null) {
                query.close();
            }
            date = new Date().getTime();
        } else {
            query.moveToFirst();
            date = query.getLong(query.getColumnIndex("SmsDate"));
            query.close();
        }
        // The date found above is bound to "DATE > ?", and the false flag marks this as a real
        // import, not a count.
        return smsJournal.computeDisplayMode(importer.readNewSms(date, "DATE > ?", false));
    }
}
