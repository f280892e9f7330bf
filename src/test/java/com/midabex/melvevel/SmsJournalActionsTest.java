package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.newAccountFromPicker;
import static com.midabex.melvevel.ExpenseEditorTest.rows;
import static com.midabex.melvevel.ExpenseEditorTest.tapAccountRow;
import static com.midabex.melvevel.ExpenseEditorTest.typeCategory;
import static com.midabex.melvevel.ProgramStart.idle;
import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J44: what the user does with the journal's messages: report, delete, map a card, pick a category, add a currency, unpin, book a transfer. */
@RunWith(RobolectricTestRunner.class)
public class SmsJournalActionsTest {
    @Rule
    public final ThisTestsApi api = new ThisTestsApi();

    /** The bank's inbox holds {@code bodies} (oldest first); the home's menu opens the journal, which lists them all. */
    static SmsLogActivity journal(String... bodies) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        SmsInbox inbox = SmsInbox.install();
        long now = System.currentTimeMillis();
        for (int i = 0; i < bodies.length; i++) {
            inbox.receive("900", bodies[i], now - 60_000L * (bodies.length - i));
        }
        SmsJournalTest.newStart();
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_sms_log);
        SmsLogActivity log = next(home, SmsLogActivity.class);
        waitUntil(() -> row(log, bodies[0]) != null);
        return log;
    }

    /** The journal's row of the message holding {@code text}, null while it is not listed. */
    static View row(SmsLogActivity log, String text) {
        RecyclerView list = log.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView sms = list.getChildAt(i).findViewById(R.id.smsTextView);
            if (sms != null && sms.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(SmsLogActivity log, String text) {
        row(log, text).performClick();
        idle();
    }

    /** The journal's menu item {@code id}, confirmed with "yes". */
    static void menuConfirmed(SmsLogActivity log, int id) {
        shadowOf(log).clickMenuItem(id);
        idle();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static List<String> column(android.net.Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor c = rows(uri)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    /** The expenses as "sum account category". */
    static List<String> booked() {
        List<String> values = new ArrayList<>();
        try (Cursor c = rows(ExpensesContract.CONTENT_URI)) {
            while (c.moveToNext()) {
                values.add(c.getDouble(c.getColumnIndexOrThrow("Money")) + " " + c.getString(c.getColumnIndexOrThrow("Account"))
                        + " " + c.getString(c.getColumnIndexOrThrow("Category")));
            }
        }
        return values;
    }

    @Test
    public void anUnknownSmsIsReportedByMailAndDeleteRemovesTheChosenMessageThenAll() {
        SmsLogActivity log = journal("Заявка на кредит одобрена",
                "*1234 12:30 Покупка 250.50 RUB MAGNIT Баланс 1000.00 RUB",
                "*1234 12:40 Покупка 99 RUB PYATEROCHKA Баланс 901.00 RUB");
        waitUntil(() -> row(log, "PYATEROCHKA") != null);

        tap(log, "Заявка");   // no template knows it: its sheet offers a report by mail
        ShadowDialog.getLatestDialog().findViewById(R.id.actionButton).performClick();
        Intent chooser = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Заявка на кредит одобрена"));

        row(log, "MAGNIT").performLongClick();   // a long press chooses a message; delete removes it alone
        idle();
        menuConfirmed(log, R.id.action_delete);
        assertEquals(2, column(SmsJournalContract.CONTENT_URI, "SmsText").size());
        assertTrue(column(SmsJournalContract.CONTENT_URI, "SmsText").stream().noneMatch(t -> t.contains("MAGNIT")));

        menuConfirmed(log, R.id.action_delete);   // with none chosen, delete empties the journal
        assertEquals(0, rows(SmsJournalContract.CONTENT_URI).getCount());
        waitUntil(() -> log.findViewById(R.id.emptyText).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aShopsMessagesTakeTheAccountChosenForACardTheCategoryChosenAndAMissingCurrencyUntilUnpinned() {
        SmsLogActivity log = journal("*1234 12:30 Покупка 250.50 RUB MAGNIT Баланс 1000.00 RUB",
                "*1234 12:35 Покупка 40 RUB MAGNIT Баланс 960.00 RUB",
                "*5678 12:40 Покупка 99 RUB MAGNIT Баланс 500.00 RUB",
                "*1234 12:45 Покупка 10 USD MAGNIT Баланс 950.00 RUB");
        tap(log, "250.50");   // the first is booked in the editor: card 1234 to Visa, MAGNIT to Food
        ExpensesEditorActivity editor = next(log, ExpensesEditorActivity.class);
        newAccountFromPicker(editor, "Visa");
        typeCategory(editor, R.id.categoryLayout, "Food");
        editor.findViewById(R.id.btnOk).performClick();
        waitUntil(editor::isFinishing);
        shadowOf(log).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // until the journal has gone over the others with the booking, *5678 still says "No account" and opens the editor
        waitUntil(() -> row(log, "*5678") != null && log.getString(R.string.smslog_state_skiperror)
                .equals(((TextView) row(log, "*5678").findViewById(R.id.balanceTextView)).getText().toString()));

        tap(log, "*5678");   // another card at the known shop: its account is asked for
        DialogFragment accounts = (DialogFragment) log.getSupportFragmentManager().findFragmentByTag("account_dialog");
        assertNotNull(accounts);
        Spinner spinner = accounts.requireView().findViewById(R.id.accountSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if ("Visa".equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        accounts.requireView().findViewById(R.id.addButton).performClick();
        waitUntil(() -> column(CardNumbersContract.CONTENT_URI, "CardNumber").contains("5678"));
        waitUntil(() -> booked().contains("99.0 Visa Food"));

        waitUntil(() -> row(log, "960.00") != null);
        tap(log, "960.00");   // a message of the known card and shop not booked yet: its category is chosen
        DialogFragment categories = (DialogFragment) log.getSupportFragmentManager().findFragmentByTag("category");
        assertNotNull(categories);
        View form = categories.requireView();
        ((TextView) form.findViewById(R.id.categoryLayout).findViewById(R.id.first_auto_text)
                .findViewById(R.id.autoText)).setText("Транспорт");
        form.findViewById(R.id.submitButton).performClick();
        waitUntil(() -> column(ExpensesContract.CONTENT_URI, "Category").contains("Транспорт"));
        assertTrue(booked().contains("40.0 Visa Транспорт"));

        waitUntil(() -> row(log, "USD") != null);
        tap(log, "USD");   // in a currency the user has not: the currency editor adds it
        CurrencyEditorActivity currency = next(log, CurrencyEditorActivity.class);
        waitUntil(() -> "$".equals(currency.binding.shortNameInput.getText().toString()));
        currency.binding.okButton.performClick();
        waitUntil(currency::isFinishing);
        assertEquals("RUB USD", CurrencyTest.names());

        row(log, "*5678").performLongClick();   // unpin forgets the shop's category
        idle();
        menuConfirmed(log, R.id.action_unpin);
        assertEquals(0, rows(SmsMatchContract.CONTENT_URI).getCount());
    }

    @Test
    public void aTransferSmsOfTwoCardsIsSavedWithItsSumAndDateUntyped() {
        api.server.putSmsSet("en", "{\"version\":2}", "[{\"bankname\":\"Nordwind\",\"dateformats\":[\"dd.MM.yy\"],\"id\":7,"
                + "\"phones\":[\"NORDWIND\"],\"templates\":[{\"text\":\"NORDWIND: Perevod %SUM% s %CARD_OUT% na %CARD_IN% Ostatok %BALANCE%\",\"type\":2}]}]",
                "{\"exceptions\":[]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        long received = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS;
        SmsInbox.install().receive("NORDWIND", "NORDWIND: Perevod 5000 RUB s *7302 na *9918 Ostatok 45205.00 RUB", received);
        SmsJournalTest.newStart();
        MelveVelActivity home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_sms_log);
        SmsLogActivity log = next(home, SmsLogActivity.class);
        waitUntil(() -> row(log, "Perevod") != null);

        tap(log, "Perevod");   // the transfer editor opens with the message's sum and date; only the accounts are picked
        TransferEditorActivity editor = next(log, TransferEditorActivity.class);
        tapAccountRow(editor, R.id.from_account, 2);
        tapAccountRow(editor, R.id.to_account, 1);
        editor.findViewById(R.id.saveButton).performClick();
        waitUntil(editor::isFinishing);
        try (Cursor c = rows(AccountTransferContract.contentUri)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(5000.0, c.getDouble(c.getColumnIndexOrThrow("MyMoney")), 0.001);
            assertTrue(Math.abs(c.getLong(c.getColumnIndexOrThrow("MyDate")) * 1000 - received) < DateUtils.DAY_IN_MILLIS);
        }
    }
}
