package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J50, J49: the receipt history lists a saved receipt, opens it with its items, and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ReceiptHistoryTest {
    static final String QR = "t=20261215T123000&s=350.00&fn=9999078900012345&i=1234&fp=567890&n=1";
    static final String JSON = "{\"dateTime\":1797337800,\"totalSum\":350.0,\"user\":\"Shop\",\"items\":["
            + "{\"name\":\"Bread\",\"price\":10000,\"quantity\":1.0,\"sum\":100.0},"
            + "{\"name\":\"Milk\",\"price\":12500,\"quantity\":2.0,\"sum\":250.0}]}";

    /** A receipt as the review saves it: its QRCode row, its lines as expenses, each linked by a QRCodeTransaction. */
    static long saveReceipt(ContentResolver resolver) {
        ContentValues receipt = new ContentValues();
        receipt.put("QRCode", QR);
        receipt.put("QrJson", JSON);
        long receiptId = ContentUris.parseId(resolver.insert(QrCodeContract.contentUri, receipt));
        double[] sums = {100.0, 250.0};
        for (int i = 0; i < sums.length; i++) {
            ContentValues line = new ContentValues();
            line.put("Account", 1);
            line.put("Category", 1);
            line.put("Quantity", 1.0);
            line.put("Money", sums[i]);
            line.put("MyDate", "2026-12-15");
            line.put("LastChange", System.currentTimeMillis() / 1000);
            line.put("Deleted", 0);
            line.put("NumCurrency", 1);
            Uri expense = resolver.insert(ExpensesContract.contentUri, line);
            ContentValues link = new ContentValues();
            link.put("QRCodeId", receiptId);
            link.put("ExpensesId", ContentUris.parseId(expense));
            link.put("ItemNum", i + 1);
            resolver.insert(QrCodeTransactionContract.contentUri, link);
        }
        return receiptId;
    }

    static RecyclerView shown(RecyclerView list, int count) {
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter() != null && list.getChildCount() == count;
        }, "the list shows no " + count + " rows");
        return list;
    }

    @Test
    public void aSavedReceiptIsListedViewedAndDeleted() {
        MelveVelActivity home = ProgramStart.home();
        long receiptId = saveReceipt(home.getContentResolver());
        shadowOf(home).clickMenuItem(R.id.receipts);
        ReceiptListActivity history = next(home, ReceiptListActivity.class);
        RecyclerView rows = shown(history.findViewById(R.id.item_list), 1);
        assertEquals("15 декабря 2026", ((TextView) rows.getChildAt(0).findViewById(R.id.holderReceiptDate)).getText());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.holderReceiptTotalSum)).getText().toString()
                .startsWith("350,00"));

        rows.getChildAt(0).findViewById(R.id.holderReceiptRowBg).performClick();
        ViewReceiptActivity receipt = next(history, ViewReceiptActivity.class);
        shown(receipt.findViewById(R.id.items_list), 2);
        receipt.finish();

        rows.getChildAt(0).findViewById(R.id.holderReceiptRowBg).performLongClick();
        ProgramStart.idle();
        history.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        ProgramStart.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(rows, 0);
        try (Cursor left = home.getContentResolver().query(QrCodeContract.contentUri, new String[] {"_id"},
                "QRCode._id=? AND QRCode.Deleted=0", new String[] {String.valueOf(receiptId)}, null)) {
            assertEquals(0, left.getCount());
        }
    }
}
