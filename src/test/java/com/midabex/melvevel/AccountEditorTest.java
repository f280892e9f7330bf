/*
 * Robolectric tests that drive the account editor through its screens and then read the provider's
 * tables to check what was saved. The editor is reached two ways: newAccountEditor opens it from
 * the expense editor's account picker, and editFromAccountsList opens it from an account row's
 * edit button on the accounts tile. Helpers type a start balance into the balances list and add a
 * card through its dialog, idling the main looper so dialogs, toasts and rows exist before they
 * are read. Row counts assume two accounts exist at the start, as the counts of 2 and 3 show.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: the account editor the expense editor's account picker opens: name, start balance, card number. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditorTest {
    /**
     * Opens the expense editor from the home screen's expense button, then hands it to
     * accountEditorFromPicker to reach a fresh account editor.
     */
    static AccountEditorActivity newAccountEditor() {
        MelveVelActivity home = home();
        home.findViewById(R.id.fab_expense).performClick();
        return accountEditorFromPicker(next(home, ExpensesEditorActivity.class));
    }

    static void addCard(AccountEditorActivity editor, String number) {
        editor.findViewById(R.id.btAddAccountDetail).performClick();
        // Idles so the card dialog is shown before it is fetched as the latest alert dialog; the
        // idle after the positive click lets the number be checked, so a toast or a saved card is
        // in place when the caller asserts.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.card_number_edit)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types the start balance of the first currency. */
    static void balance(AccountEditorActivity editor, String sum) {
        RecyclerView balances = editor.findViewById(R.id.rv_balances);
        // The balance rows only exist once the RecyclerView is measured and laid out, which
        // Robolectric does not do by itself here; the loop repeats this until at least one row is
        // bound, and child 0 is taken as the first currency.
        waitUntil(() -> {
            balances.measure(0, 0);
            balances.layout(0, 0, 1000, 2000);
            return balances.getChildCount() > 0;
        });
        ((EditText) balances.getChildAt(0).findViewById(R.id.money)).setText(sum);
    }

    /**
     * The message of the most recent alert dialog, used to tell the empty-name warning from the
     * taken-name error.
     */
    static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aNewAccountIsSavedWithItsStartBalanceAndCard() {
        AccountEditorActivity editor = newAccountEditor();
        type(editor, R.id.et_account_name, "Deposit");
        balance(editor, "1000");
        addCard(editor, "4321");
        editor.findViewById(R.id.updateAccountDetailsButton).performClick();
        // Saving ends by finishing the editor, so waiting for isFinishing means the rows are
        // written before they are read.
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(AccountsContract.CONTENT_URI)) {
            // Two accounts exist before the test, so one new row makes three, and the test reads
            // the last row as the new one.
            assertEquals(3, c.getCount());
            c.moveToLast();
            assertEquals("Deposit", c.getString(c.getColumnIndexOrThrow("Account")));
            assertEquals(1000.0, c.getDouble(c.getColumnIndexOrThrow("StartBalans")), 0.001);
            String id = c.getString(c.getColumnIndexOrThrow("_id"));
            // The card table is expected to hold only this card, so its first row is checked, and
            // its AccountId must equal the new account's _id.
            try (Cursor cards = rows(CardNumbersContract.contentUri)) {
                cards.moveToFirst();
                assertEquals("4321", cards.getString(cards.getColumnIndexOrThrow("CardNumber")));
                assertEquals(id, cards.getString(cards.getColumnIndexOrThrow("AccountId")));
            }
        }
        AccountEditorActivity another = editFromAccountsList();   // the card is taken: its account is named
        addCard(another, "4321");
        assertEquals(another.getString(R.string.card_number_taken, "Deposit"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnEmptyOrTakenNameAndACardNumberNotOfFourDigits() {
        AccountEditorActivity editor = newAccountEditor();
        // With the name field empty, saving shows the account_warning_message dialog instead of
        // finishing.
        editor.findViewById(R.id.updateAccountDetailsButton).performClick();
        idle();
        assertEquals(editor.getString(R.string.account_warning_message), latestDialogMessage());

        // The test treats this as the name of an existing account, so saving shows
        // account_error_message and the editor stays open.
        type(editor, R.id.et_account_name, "наличные");
        editor.findViewById(R.id.updateAccountDetailsButton).performClick();
        idle();
        assertEquals(editor.getString(R.string.account_error_message), latestDialogMessage());
        assertFalse(editor.isFinishing());

        // A three-digit number is refused with a toast, and the row count still at 2 shows that
        // none of the refused saves wrote an account.
        addCard(editor, "123");
        assertEquals(editor.getString(R.string.card_number_length), ShadowToast.getTextOfLatestToast());
        try (Cursor c = rows(AccountsContract.CONTENT_URI)) {
            assertEquals(2, c.getCount());
        }
    }

    /** The first view below {@code v} that carries an account's URI (its row's edit button). */
    static View editButton(View v) {
        // Depth-first search: a view whose tag is a Uri is taken as the edit button, otherwise
        // each child of a group is searched in order and the first hit wins; null when no view
        // below carries one.
        if (v.getTag() instanceof Uri) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = editButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The accounts tile's list: the first account row's edit button opens the editor on that account. */
    static AccountEditorActivity editFromAccountsList() {
        BaseNavigationActivity accounts = click(home(), R.id.tile_accounts, BaseNavigationActivity.class);
        View list = accounts.findViewById(android.R.id.list);
        // As with the balances list, the accounts list is measured and laid out by hand until an
        // edit button exists.
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return editButton(list) != null;
        });
        editButton(list).performClick();
        AccountEditorActivity editor = next(accounts, AccountEditorActivity.class);
        // The form is filled after the editor opens; a non-empty name field shows the account has
        // been loaded into it.
        waitUntil(() -> ((EditText) editor.findViewById(R.id.et_account_name)).length() > 0);
        return editor;
    }

    @Test
    public void anAccountDeletedFromItsEditorTakesItsExpensesAlong() {
        AccountEditorActivity editor = editFromAccountsList();
        // The account id is the last path segment of the editor's account URI; the expense is
        // inserted through the content resolver with that id so it belongs to that account.
        String account = editor.getViewModel().getAccountUri().getValue().getLastPathSegment();
        ContentValues expense = new ContentValues();
        expense.put("Account", account);
        expense.put("Money", 10.0);
        editor.getContentResolver().insert(ExpensesContract.contentUri, expense);
        // The menu click and the positive button of the dialog it opens both happen before the
        // editor is expected to finish.
        shadowOf(editor).clickMenuItem(17);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(editor::isFinishing);
        MelveVelProvider provider = (MelveVelProvider) editor.getContentResolver()
                .acquireContentProviderClient(ExpensesContract.contentUri).getLocalContentProvider();
        // The provider is reached directly to run raw SQL; the account passes when no row with
        // Deleted=0 remains for it, so rows merely flagged as deleted also count as gone.
        try (Cursor c = provider.rawQuery("select _id from Expenses where Deleted=0 and Account=" + account)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void anAccountEditedFromTheAccountsListIsRenamedWithItsStartBalance() {
        AccountEditorActivity editor = editFromAccountsList();
        EditText name = editor.findViewById(R.id.et_account_name);
        // The loaded name is kept so the loop below can check that no row still carries it.
        String before = name.getText().toString();
        type(editor, R.id.et_account_name, "Cash box");
        balance(editor, "500");
        editor.findViewById(R.id.updateAccountDetailsButton).performClick();
        waitUntil(editor::isFinishing);

        try (Cursor c = rows(AccountsContract.CONTENT_URI)) {
            // Renaming must not add a row: the count stays at the starting two.
            assertEquals(2, c.getCount());
            // renamed stays -1 unless a row is named Cash box, so a missing row also fails the
            // final assert.
            double renamed = -1;
            while (c.moveToNext()) {
                String account = c.getString(c.getColumnIndexOrThrow("Account"));
                assertFalse(account.equals(before));
                if (account.equals("Cash box")) renamed = c.getDouble(c.getColumnIndexOrThrow("StartBalans"));
            }
            assertEquals(500.0, renamed, 0.001);
        }
    }
}
