/*
 * Saves transfers through the editor that the home screen's transfer button opens, then reads the
 * AccountTransfer table back through the provider. The first test picks two different accounts, a
 * sum and a note, and expects one row with those values and the two account names. The second test
 * triggers both of the editor's refusals in turn, the same account on both sides and then a zero
 * sum. It expects their toasts and no row, then uses save-and-more, which must close this editor,
 * open a new one and write one row. Typing, picking and row queries come from ExpenseEditorTest.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.*;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: a transfer between two accounts typed into the editor the home screen's FAB opens. */
@RunWith(RobolectricTestRunner.class)
public class TransferEditorTest {
    @Test
    public void aTransferTypedIntoTheEditorIsSavedThroughTheProvider() {
        MelveVelActivity home = home();
        home.findViewById(R.id.fab_transfer).performClick();
        TransferEditorActivity editor = next(home, TransferEditorActivity.class);
        // Row 2 of the source picker and row 1 of the target picker. The names asserted below are
        // the accounts those rows hold.
        tapAccountRow(editor, R.id.from_account, 2);
        tapAccountRow(editor, R.id.to_account, 1);
        type(editor, R.id.mMoney, "1500");
        type(editor, R.id.mNote, "to cash");
        editor.findViewById(R.id.saveButton).performClick();
        // The editor finishes only after saving, so the query below runs after the insert.
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(AccountTransferContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The typed 1500 is stored as the number 1500.0 in MyMoney.
            assertEquals(1500.0, c.getDouble(c.getColumnIndexOrThrow("MyMoney")), 0.001);
            assertEquals("to cash", c.getString(c.getColumnIndexOrThrow("Note")));
            assertEquals("Наличные", c.getString(c.getColumnIndexOrThrow("AccountOut")));
            assertEquals("Карта", c.getString(c.getColumnIndexOrThrow("AccountIn")));
        }
    }

    @Test
    public void refusesOneAccountOnBothSidesAndAZeroSumThenSaveAndMoreOpensAFreshEditor() {
        MelveVelActivity home = home();
        home.findViewById(R.id.fab_transfer).performClick();
        TransferEditorActivity editor = next(home, TransferEditorActivity.class);
        tapAccountRow(editor, R.id.from_account, 1);
        // The same row on both sides, so saving must be refused with the select-accounts toast.
        tapAccountRow(editor, R.id.to_account, 1);
        type(editor, R.id.mMoney, "100");
        editor.findViewById(R.id.saveButton).performClick();
        // Draining the main looper lets the toast be shown before the latest one is read.
        idle();
        assertEquals(editor.getString(R.string.caption_select_accounts), ShadowToast.getTextOfLatestToast());

        tapAccountRow(editor, R.id.to_account, 2);
        // The accounts now differ, so the sum check is reached, and 0 is refused.
        type(editor, R.id.mMoney, "0");
        editor.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals(editor.getString(R.string.alert_incorrect_sum), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the editor or writes a row.
        assertFalse(editor.isFinishing());
        try (Cursor c = rows(AccountTransferContract.contentUri)) {
            assertEquals(0, c.getCount());
        }

        ShadowDialog.getLatestDialog().dismiss();   // the refused sum opened the calculator
        type(editor, R.id.mMoney, "100");
        // The accounts chosen above stay set, so only the sum is typed again before save-and-more.
        editor.findViewById(R.id.saveButtonMore).performClick();
        waitUntil(editor::isFinishing);
        // next fails unless the finished editor started a new TransferEditorActivity.
        next(editor, TransferEditorActivity.class);
        try (Cursor c = rows(AccountTransferContract.contentUri)) {
            assertEquals(1, c.getCount());
        }
    }
}
