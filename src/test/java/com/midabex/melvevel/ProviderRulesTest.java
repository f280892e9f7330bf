/*
 * Checks the provider's account figures and delete rules through a ContentResolver. Before each
 * test the app's skip screen runs and the current user and currency are read, which leaves two
 * accounts and the expense and income categories that the tests read back. Tests seed rows with
 * insert, which writes every value as a string and returns the new row id. They read one column of
 * every row back with column. Each test then compares the provider's computed totals, filters or
 * deletion marks against the arithmetic of the rows it wrote.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.midabex.newhomebuh.presentation.wizzard.WizzardSkip;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J56: MelveVelProvider's computed account totals, its per-user and per-currency filters, and its deletes. */
@RunWith(RobolectricTestRunner.class)
public class ProviderRulesTest {
    private HBApp app;
    private ContentResolver cr;
    /**
     * Seconds since the epoch, the unit every MyDate value in these tests is written in.
     */
    private long now = System.currentTimeMillis() / 1000;

    @Before
    public void firstStartSkipsTheWizardAndLogsIn() {
        app = (HBApp) RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        // Runs the skip screen through its whole lifecycle before the user and currency are read,
        // so the rows the tests count on exist.
        Robolectric.buildActivity(WizzardSkip.class).setup();
        app.getCurrentUser();
        app.getCurrentCurrency();
    }

    /**
     * Takes column names and values in alternating order; an odd count throws when the last name
     * has no value. Each value is stored as String.valueOf, so 30.5 goes in as "30.5" and the
     * provider converts it. The id is the last segment of the returned row URI, so a refused
     * insert (null URI) throws here, and the hidden-account test calls cr.insert directly for that
     * case.
     */
    private long insert(Uri uri, Object... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return Long.parseLong(cr.insert(uri, cv).getLastPathSegment());
    }

    /**
     * Returns the one requested column of every row as doubles in cursor order, so ids come back
     * as doubles and callers cast them to long.
     */
    private double[] column(Uri uri, String column) {
        try (Cursor c = cr.query(uri, new String[] {column}, null, null, null)) {
            double[] values = new double[c.getCount()];
            while (c.moveToNext()) values[c.getPosition()] = c.getDouble(0);
            return values;
        }
    }

    @Test
    public void accountTotalsSumTheCurrentUsersMovesInTheCurrentCurrency() {
        // Exactly two accounts exist after setup, taken as cash (first row) and card (second row).
        double[] ids = column(AccountsContract.CONTENT_URI, "_id");
        assertEquals(2, ids.length);
        long cash = (long) ids[0], card = (long) ids[1], cur = Long.parseLong(app.getCurrentCurrency());
        long food = (long) column(CategoryContract2.categoryExpensesUri, "_id")[0];
        long salary = (long) column(CategoryContract2.categoryIncomesUri, "_id")[0];
        insert(StartBalanceContract.contentUri, "AccountSB", cash, "NumCurrency", cur, "StartBalans", 100, "MyDate", now);
        insert(ExpensesContract.CONTENT_URI, "Account", cash, "Category", food, "Money", 30.5, "MyDate", now);
        insert(IncomesContract.CONTENT_URI, "Account", cash, "Category", salary, "Money", 50, "MyDate", now);
        insert(AccountTransferContract.CONTENT_URI, "AccountOut", cash, "AccountIn", card, "MyMoney", 20, "MyDate", now);
        // an expense in another currency and another user's accounts stay out of this user's totals
        insert(ExpensesContract.CONTENT_URI, "Account", cash, "Category", food, "Money", 999, "MyDate", now, "NumCurrency", cur + 1);
        insert(UsersContract.CONTENT_URI, "Name", "Second", "PassExists", 0);

        // Cash: start balance 100 minus expense 30.5 plus income 50 minus transfer out 20 gives
        // 99.5; the 999 expense in currency cur+1 is not counted.
        assertEquals(99.5, column(AccountsContract.CONTENT_URI, "Total")[0], 1e-9);
        // Card's only movement is the 20 transferred in from cash.
        assertEquals(20, column(AccountsContract.CONTENT_URI, "Total")[1], 1e-9);
        // The summary adds both accounts, 99.5 + 20 = 119.5, and still counts 2 after the second
        // user was added.
        assertEquals(119.5, column(AccountsDetailsSumContract.contentUri, "Total")[0], 1e-9);
        assertEquals(2, column(AccountsDetailsSumContract.contentUri, "Count")[0], 0);
        // Of the two expenses written, only the one in the current currency is listed.
        assertEquals(1, column(ExpensesContract.CONTENT_URI, "_id").length);
        // The by-date summary gives the same 119.5 as the plain summary for these rows.
        assertEquals(119.5, column(AccountsDetailsByDateSumContract.contentUri, "Total")[0], 1e-9);
    }

    @Test
    public void withASyncAgentDeletesMarkRowsWithTheNextVersionInsteadOfRemovingThem() {
        long cash = (long) column(AccountsContract.CONTENT_URI, "_id")[0];
        long food = (long) column(CategoryContract2.categoryExpensesUri, "_id")[0];
        long first = insert(ExpensesContract.CONTENT_URI, "Account", cash, "Category", food, "Money", 5, "MyDate", now);
        long second = insert(ExpensesContract.CONTENT_URI, "Account", cash, "Category", food, "Money", 7, "MyDate", now);
        // With no sync agent known, deleting first removes the row outright, so the secondary
        // listing holds only second.
        assertEquals(1, cr.delete(Uri.withAppendedPath(ExpensesContract.CONTENT_URI, "" + first), null, null));
        try (Cursor c = app.getContentResolver().query(ExpensesSecondaryContract.contentUri, new String[] {"_id"}, null, null, null)) {
            assertEquals(1, c.getCount()); // no sync agent: the row is gone
        }

        // A sync client row is written before logging in again, so the next delete runs with a
        // sync agent present.
        insert(SyncContract.CONTENT_URI, "ClientID", "pc", "LastSync", now);
        app.setCurrentUser(app.getCurrentUser()); // logging in looks for sync agents
        assertEquals(1, cr.delete(Uri.withAppendedPath(ExpensesContract.CONTENT_URI, "" + second), null, null));
        // The marked row drops out of the expense list and out of the account's Expenses figure,
        // which reads 0 because first is already gone.
        assertEquals(0, column(ExpensesContract.CONTENT_URI, "_id").length);
        assertEquals(0, column(AccountsContract.CONTENT_URI, "Expenses")[0], 0);
        try (Cursor c = cr.query(ExpensesSecondaryContract.contentUri, new String[] {"Deleted"}, "_id=" + second, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0)); // kept for the sync agent, marked with deletion version 1
        }
    }

    @Test
    public void anAccountNamedLikeAHiddenOneBringsItBackAndAShownNameIsRefused() {
        // The second account, card, is hidden through an update on its own row URI.
        long card = (long) column(AccountsContract.CONTENT_URI, "_id")[1];
        Uri cardUri = Uri.withAppendedPath(AccountsContract.CONTENT_URI, "" + card);
        ContentValues hide = new ContentValues();
        hide.put("Hidden", 1);
        cr.update(cardUri, hide, null, null);
        // The default account list leaves hidden accounts out.
        assertEquals(1, column(AccountsContract.CONTENT_URI, "_id").length);
        try (Cursor hidden = cr.query(AccountsContract.CONTENT_URI, new String[] {"Account"}, "Hidden=1", null, null)) {
            assertEquals(1, hidden.getCount()); // listed only when asked for
            hidden.moveToFirst();
            ContentValues again = new ContentValues();
            again.put("Account", hidden.getString(0));
            // Inserting an account with the hidden one's name returns the hidden row's own id
            // rather than a new one, and the account is shown again.
            assertEquals(card, ContentUris.parseId(cr.insert(AccountsContract.CONTENT_URI, again)));
            assertEquals(2, column(AccountsContract.CONTENT_URI, "_id").length);
            // Now that the name belongs to a shown account, the same insert is refused and yields
            // no URI.
            assertNull(cr.insert(AccountsContract.CONTENT_URI, again));
        }
    }
}
