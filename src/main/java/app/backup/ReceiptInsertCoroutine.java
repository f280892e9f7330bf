/*
 * A suspend lambda that saves receipt items as expense rows for one account, then remembers that
 * account in shared preferences. invokeSuspend walks the items with their index, skips negative
 * sums and builds column values for each remaining item. It inserts each row through the
 * repository's context and links the new row to the image path via addQrCodeTransaction. invoke
 * runs the body once on a fresh instance and returns true regardless.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.midabex.melvevel.ExpensesContract;
import com.midabex.newhomebuh.domain.models.Account;
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI;

import compat.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.List;
import java.util.TimeZone;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReceiptInsertCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Boolean>, Object> {

    public final Account $account;

    public final long $dateInMillis;

    public final String $imgPath;

    public final boolean $isWithNotes;

    public final List<ReceiptItemUI> $receiptItems;

    /**
     * The repository whose context, currency lookup and linking helper the body uses.
     */
    public final MelveVelRepository this$0;

    public ReceiptInsertCoroutine(final Account $account, final List<ReceiptItemUI> $receiptItems, final MelveVelRepository repository, final boolean $isWithNotes, final long $dateInMillis, final String $imgPath, final Continuation $completion) {
        super(2, $completion);
        this.$account = $account;
        this.$receiptItems = $receiptItems;
        this.this$0 = repository;
        this.$isWithNotes = $isWithNotes;
        this.$dateInMillis = $dateInMillis;
        this.$imgPath = $imgPath;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> $completion) {
        return (Continuation) new ReceiptInsertCoroutine($account, $receiptItems, this$0, $isWithNotes, $dateInMillis, $imgPath, $completion);
    }

    @Override
    public final Object invoke(final CoroutineScope p1, final Continuation<? super Boolean> p2) {
        ((ReceiptInsertCoroutine) (Continuation) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        return Boolean.TRUE;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons $completion = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        int currentAccountId = $account.getId();
        Iterable $this$forEachIndexed$iv = $receiptItems;
        int index$iv = 0;
        MelveVelRepository $this_run = this$0;
        final Context context = $this_run.context;
        // index$iv is the zero-based position and index$iv$iv the next one. The latter is what
        // gets passed on, so the first item is linked with index 1 and the third with 3.
        for (final Object item$iv : $this$forEachIndexed$iv) {
            int index$iv$iv = index$iv + 1;
            // If the counter wraps past Integer.MAX_VALUE, the collections helper throws instead
            // of continuing with a negative index.
            if (index$iv < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ReceiptItemUI receiptItem = (ReceiptItemUI) item$iv;
            // Items with a sum below zero are skipped but still advance the index, so later items
            // keep their list position.
            if (receiptItem.getSum() >= 0.0) {
                ContentValues cv = new ContentValues();
                cv.put("Account", new Integer(currentAccountId));
                // Item names become notes only when the flag is set; otherwise no Note column is
                // put.
                if ($isWithNotes) {
                    cv.put("Note", receiptItem.getName());
                }
                // A subcategory id of -1 falls back to the category id; any other subcategory id
                // is stored in its place.
                if (receiptItem.getSubCategoryId() == -1) {
                    cv.put("Category", new Integer(receiptItem.getCategoryId()));
                } else {
                    cv.put("Category", new Integer(receiptItem.getSubCategoryId()));
                }
                cv.put("Quantity", new Double(receiptItem.getQuantity()));
                try {
                    // keeps the ParseException handler reachable for the compiler
                    if (false) {
                        throw (ParseException) null;
                    }
                    cv.put("Money", new Double(receiptItem.getSum()));
                    // The date is rendered with the device's date format in UTC and parsed back
                    // through AppUtils.parseDate, so MyDate holds that parsed value rather than
                    // the raw milliseconds.
                    DateFormat localDateFormat = android.text.format.DateFormat.getDateFormat(context);
                    localDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    cv.put("MyDate", AppUtils.parseDate(context, localDateFormat.format($dateInMillis)));
                } catch (ParseException ep) {
                    ep.printStackTrace();
                }
                cv.putNull("Rate");
                // Integer division keeps whole seconds, for example 12345 ms becomes 12.
                long millisToSeconds = System.currentTimeMillis() / 1000;
                cv.put("LastChange", new Long(millisToSeconds));
                cv.put("Deleted", new Integer(0));
                // The currency is looked up again for every item with the same key "1".
                int currencyId = this$0.findCurrencyId("1");
                cv.put("NumCurrency", new Integer(currencyId));
                // The insert result, possibly null, is handed on together with the image path and
                // the one-based position.
                Uri insertedUri = context.getContentResolver().insert(ExpensesContract.contentUri, cv);
                String path = $imgPath;
                Integer index = new Integer(index$iv$iv);
                MelveVelRepository.addQrCodeTransaction($this_run, path, insertedUri, index);
            }
            index$iv = index$iv$iv;
        }
        // commit writes synchronously. It also runs when nothing was inserted, for example with an
        // empty list or all sums negative.
        context.getSharedPreferences("hbapp_shared_pref", 0).edit().putInt("last_used_qr_account_id", currentAccountId).commit();
        return Boolean.TRUE;
    }
}
