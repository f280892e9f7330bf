/*
 * Drives the expense editor to check the input it refuses, shown each time as a toast while the
 * editor stays open, and the rows it saves once the input is accepted. It reuses the helpers from
 * ExpenseEditorTest for opening the editor, typing and reading tables, and those from ProgramStart
 * for the home screen, idling and waiting. Each saved value is confirmed by reading the expenses
 * table.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.*;
import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24's rules: what the expense editor refuses, save-and-more, quantity, discount and another currency's rate. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseEditorRulesTest {
    @Test
    public void refusesAMissingCategoryAZeroSumAndAFullDiscountThenSaveAndMoreOpensTheNextForm() {
        // Checks the refusals in the order the form hits them: first the missing category, then
        // the zero sum, then the full discount.
        ExpensesEditorActivity editor = newExpense(home());
        editor.findViewById(R.id.btnOk).performClick();
        idle();
        // The toast text is compared with the string resource, not with literal text.
        assertEquals(editor.getString(R.string.caption_select_category), ShadowToast.getTextOfLatestToast());

        typeCategory(editor, R.id.categoryLayout, "Food");
        type(editor, R.id.money, "0");
        editor.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(editor.getString(R.string.alert_incorrect_sum), ShadowToast.getTextOfLatestToast());
        // The calculator dialog is closed before typing again into the editor's own fields.
        ShadowDialog.getLatestDialog().dismiss();   // the refused sum opened the calculator

        type(editor, R.id.money, "10");
        type(editor, R.id.quantity, "3");
        ((CompoundButton) editor.findViewById(R.id.multiplySwitch)).setChecked(true);
        // A 100 percent discount is the full discount that must be refused.
        type(editor, R.id.discount, "100");
        editor.findViewById(R.id.btnMore).performClick();
        idle();
        assertEquals(editor.getString(R.string.alert_incorrect_discount), ShadowToast.getTextOfLatestToast());
        // After the refusal the editor is still open.
        assertFalse(editor.isFinishing());

        type(editor, R.id.discount, "10");
        type(editor, R.id.unit, "kg");
        editor.findViewById(R.id.btnMore).performClick();
        // Save-and-more finishes this editor and starts a fresh one; next() returns that fresh
        // one.
        waitUntil(editor::isFinishing);
        ExpensesEditorActivity more = next(editor, ExpensesEditorActivity.class);
        // The fresh form keeps the discount from the saved one.
        assertEquals("10", ((TextView) more.findViewById(R.id.discount)).getText().toString());
        // No second activity was started beyond the one next() took.
        assertNull(shadowOf(editor).getNextStartedActivity());
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(27.0, c.getDouble(c.getColumnIndexOrThrow("Money")), 0.001);   // 10 x 3 less 10%
            assertEquals("kg", c.getString(c.getColumnIndexOrThrow("Unit")));
        }
    }

    @Test
    public void anotherCurrencyNeedsARate() {
        MelveVelActivity home = home();
        CurrencyTest.addUsd(click(home, R.id.tile_currency, BaseNavigationActivity.class));
        ExpensesEditorActivity editor = newExpense(home);
        AutoCompleteTextView currency = editor.findViewById(R.id.currency);
        // Waits for two currencies: the default rouble and the dollar just added.
        waitUntil(() -> currency.getAdapter().getCount() == 2);
        assertEquals("Российский рубль", currency.getText().toString());
        CurrencyTest.pick(currency, "Доллар США");
        // The rate field becomes visible once a currency other than the default is chosen.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rateLayout).getVisibility());
        typeCategory(editor, R.id.categoryLayout, "Food");
        type(editor, R.id.money, "10");
        // A zero rate must be refused with its own message.
        type(editor, R.id.rate, "0");
        editor.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(editor.getString(R.string.alert_incorrect_currency_rate), ShadowToast.getTextOfLatestToast());

        type(editor, R.id.rate, "90");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            c.moveToFirst();
            // The typed rate is stored as it was typed.
            assertEquals(90.0, c.getDouble(c.getColumnIndexOrThrow("Rate")), 0.001);
        }
    }

    @Test
    public void theYesterdayShortcutDatesTheExpenseYesterday() {
        ExpensesEditorActivity editor = newExpense(home());
        typeCategory(editor, R.id.categoryLayout, "Food");
        type(editor, R.id.money, "10");
        editor.findViewById(R.id.dateYesterday).performClick();
        // Lets one simulated second of main-thread work run after the shortcut, before Ok is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            c.moveToFirst();
            // Whole UTC days since the epoch times 86,400 is today's midnight in seconds, and
            // minus one day is yesterday's midnight; for example 172,900,000 ms gives day 2, then
            // 172,800 s, then 86,400 s.
            assertEquals(System.currentTimeMillis() / 86_400_000L * 86_400L - 86_400L,
                    c.getLong(c.getColumnIndexOrThrow("MyDate")));
        }
    }
}
