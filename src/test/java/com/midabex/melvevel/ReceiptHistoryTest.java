/*
 * Saves one receipt through ReceiptScanTest's helpers, then opens the receipt history from the
 * home menu and checks its single row. It opens that receipt and deletes it through the action
 * mode. The Russian locale fixes the date and decimal formats that the row assertions expect.
 * shown waits until a list has laid out the wanted number of rows. It serves the history list, the
 * receipt's item list and the emptied history.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.qrcode.viewreceipt.ViewReceiptActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** J50, J49: the receipt history lists a receipt saved from its review, opens it with its items, and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ReceiptHistoryTest {
    @Rule
    public final ThisTestsApi api = new ThisTestsApi();

    /**
     * A RecyclerView creates child views only when measured and laid out, so each poll lays it out
     * at 1000 by 2000 before counting children. Counting children checks what is on screen rather
     * than adapter items; the message reports a count that never matched.
     */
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
        ReceiptScanTest.saveInOneCategory(ReceiptScanTest.review(api, home));
        shadowOf(home).clickMenuItem(R.id.receipts);
        ReceiptListActivity history = next(home, ReceiptListActivity.class);
        RecyclerView rows = shown(history.findViewById(R.id.item_list), 1);
        // Under ru-RU the receipt's date shows as day, Russian month name and year, and the total
        // uses a comma, 350,00.
        assertEquals("15 декабря 2026", ((TextView) rows.getChildAt(0).findViewById(R.id.holderReceiptDate)).getText());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.holderReceiptTotalSum)).getText().toString()
                .startsWith("350,00"));

        rows.getChildAt(0).findViewById(R.id.holderReceiptRowBg).performClick();
        ViewReceiptActivity receipt = next(history, ViewReceiptActivity.class);
        // The opened receipt lists both of its items, Bread and Milk.
        shown(receipt.findViewById(R.id.items_list), 2);
        // Finishing it returns to the history, whose rows are used below.
        receipt.finish();

        // A long click starts the selection action mode, whose delete action is triggered next.
        rows.getChildAt(0).findViewById(R.id.holderReceiptRowBg).performLongClick();
        ProgramStart.idle();
        history.getActionMode().getMenu().performIdentifierAction(R.id.action_delete, 0);
        ProgramStart.idle();
        // Confirms the deletion in the alert it raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(rows, 0);
        // No receipt row with Deleted=0 is left in the provider.
        try (Cursor left = home.getContentResolver().query(QrCodeContract.contentUri, new String[] {"_id"},
                "QRCode.Deleted=0", null, null)) {
            assertEquals(0, left.getCount());
        }
    }
}
