/*
 * Drives the SMS journal from start to finish under Robolectric. Two messages go into an installed
 * SmsInbox, the journal screen imports them, and the test checks that only the bank's message is
 * parsed into the journal table, with its sum, card and description. Clicking that row opens the
 * expense editor filled with the sum, and saving it with a new account and category maps the card
 * and shop. A later message from the same sender must then be added at the next start by the home
 * screen alone, with no clicks. SmsTemplatesTest also calls newStart before it opens the journal.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.newAccountFromPicker;
import static com.midabex.melvevel.ExpenseEditorTest.rows;
import static com.midabex.melvevel.ExpenseEditorTest.typeCategory;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.sms2.DisplayMode;
import app.sms2.SmsViewModel;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J44: the SMS journal imports the bank's messages from the phone's inbox and parses them with the templates. */
@RunWith(RobolectricTestRunner.class)
public class SmsJournalTest {
    /** A new start of the program: the process's SMS state (import check, loaded templates) begins afresh. */
    static void newStart() {
        // The view model keeps its state in a companion object, so the state outlasts any
        // activity. Setting it back to the check state here makes the journal look for messages to
        // import again.
        SmsViewModel.Companion.setCurrentState(DisplayMode.STATE_CHECK);
        // An empty list replaces the templates loaded at an earlier start in the same JVM, so they
        // are read again.
        HBApp.smsTemplateList = new ArrayList<>();
    }

    @Test
    public void bankSmsAreParsedOpenAsAnExpenseAndLaterOnesOfTheCardAreAddedByThemselves() {
        // Granting READ_SMS on the shadow application lets the import read the inbox without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        SmsInbox inbox = SmsInbox.install();
        long now = System.currentTimeMillis();
        inbox.receive("900", "*1234 12:30 Покупка 250.50 RUB MAGNIT Баланс 1000.00 RUB", now - 60_000);
        // A private message that no template matches. The count of one journal row below depends
        // on the import leaving it out.
        inbox.receive("Mom", "Купи хлеба", now - 30_000);

        newStart();
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_sms_log);
        SmsLogActivity log = next(home, SmsLogActivity.class);
        RecyclerView list = log.findViewById(R.id.recyclerView);
        // A drawn row means the import has run, so the table query below sees its result.
        waitUntil(() -> list.getChildCount() > 0);
        try (Cursor c = rows(SmsJournalContract.CONTENT_URI)) {   // the bank's message only, parsed
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Each assertion ties a column to a piece of the text: 250.50 after the purchase word,
            // 1234 after the asterisk, then the shop name, which is trimmed before it is compared.
            assertEquals(250.50, c.getDouble(c.getColumnIndexOrThrow("SmsSumValue")), 0.001);
            assertEquals("1234", c.getString(c.getColumnIndexOrThrow("SmsAccountName")));
            assertEquals("MAGNIT", c.getString(c.getColumnIndexOrThrow("SmsDescription")).trim());
        }

        list.getChildAt(0).performClick();   // an unmapped card's message opens as a new expense
        ExpensesEditorActivity editor = next(log, ExpensesEditorActivity.class);
        assertEquals("250.50", ((TextView) editor.findViewById(R.id.money)).getText().toString());
        // Choosing a new account and a category here is what the later message is matched against.
        newAccountFromPicker(editor, "Visa");
        typeCategory(editor, R.id.categoryLayout, "Food");
        editor.findViewById(R.id.btnOk).performClick();
        // The editor finishes only after it saves, so the second start cannot run before the first
        // expense is written.
        waitUntil(editor::isFinishing);

        // a later message of the same card and shop, at the next start, is added to that account and category
        inbox.receive("900", "*1234 09:15 Покупка 99 RUB MAGNIT Баланс 901.00 RUB", System.currentTimeMillis());
        // Only the home screen is opened this time, so a second expense can only come from the
        // automatic import.
        newStart();
        ProgramStart.home();
        waitUntil(() -> rows(ExpensesContract.CONTENT_URI).getCount() == 2);
        double total = 0;
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            while (c.moveToNext()) {
                assertEquals("Visa", c.getString(c.getColumnIndexOrThrow("Account")));
                assertEquals("Food", c.getString(c.getColumnIndexOrThrow("Category")));
                total += c.getDouble(c.getColumnIndexOrThrow("Money"));
            }
        }
        // Comparing the total of both rows, 250.50 + 99 = 349.50, leaves their order open.
        assertEquals(250.50 + 99, total, 0.001);
    }
}
