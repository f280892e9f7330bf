/*
 * Drives the home screen's clear-data menu through ClearDB and checks which rows survive by
 * counting rows with Deleted=0 straight from the provider. A shared helper seeds one account with
 * two expenses, on 10 January and 10 March, and one income on 10 March. It then ticks the expenses
 * box and the date-from option, types a date and presses apply. Each test then either waits for
 * the screen to finish or reads the alert it shows. Dates are built in UTC for 2026, so the stored
 * instants do not depend on the machine's zone.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.provider.MelveVelProvider;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J54: clearing the data deletes the rows of the checked tables, from the typed date on. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataTest {
    /**
     * Returns midnight UTC of the given day in 2026. clear() drops the current time of day, so
     * only year, month and day count. Calendar months are 0-based, so day(3, 1) sets month index
     * 2, which is March.
     */
    private static long day(int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2026, month - 1, dayOfMonth);
        return c.getTimeInMillis();
    }

    /**
     * Inserts one row dated the tenth of the month. MyDate is kept in seconds, so the millisecond
     * value from day(month, 10) is divided by 1000.
     */
    private static void add(ContentResolver db, Uri table, long account, int month, double money) {
        ContentValues row = new ContentValues();
        row.put("Account", account);
        row.put("Money", money);
        row.put("MyDate", day(month, 10) / 1000);
        db.insert(table, row);
    }

    /**
     * Counts the rows whose Deleted flag is 0 by running SQL on the local provider, which is
     * reached through the accounts URI's client. The table name is pasted into the SQL text.
     */
    private static int rows(String table) {
        MelveVelProvider provider = (MelveVelProvider) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(AccountsContract.contentUri).getLocalContentProvider();
        try (Cursor c = provider.rawQuery("select _id from " + table + " where Deleted=0")) {
            return c.getCount();
        }
    }

    /** Home menu "clear data", expenses checked, from the typed date. */
    private static ClearDB clearExpensesFrom(String date) {
        MelveVelActivity home = ProgramStart.home();
        ContentResolver db = home.getContentResolver();
        ContentValues account = new ContentValues();
        account.put("Name", home.getCurrentUser());
        account.put("Account", "Wallet");
        // The new account's id is parsed from the returned URI, and every seeded row points at it.
        long wallet = ContentUris.parseId(db.insert(AccountsContract.contentUri, account));
        add(db, ExpensesContract.contentUri, wallet, 1, 10);
        add(db, ExpensesContract.contentUri, wallet, 3, 20);
        add(db, IncomesContract.contentUri, wallet, 3, 30);

        // The menu item starts the clear screen, and the next line takes it as the next screen of
        // home.
        shadowOf(home).clickMenuItem(R.id.menu_clear_db);
        ClearDB screen = ProgramStart.next(home, ClearDB.class);
        ((CheckBox) screen.findViewById(R.id.expenses_check_box)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.bb_use_date_from)).setChecked(true);
        ((EditText) screen.findViewById(R.id.bb_date_from_val)).setText(date);
        // The screen is returned still open, so each test decides whether to wait for it to finish
        // or to read its dialog.
        screen.findViewById(R.id.applyButton).performClick();
        return screen;
    }

    @Test
    public void theCheckedTableLosesItsRowsFromTheDateOn() {
        // The date is formatted with the app's own date format so the screen can parse it. 1 March
        // falls after the January expense and before the March one, so one expense is left, and
        // the unchecked incomes table keeps its row.
        ClearDB screen = clearExpensesFrom(
                android.text.format.DateFormat.getDateFormat(RuntimeEnvironment.getApplication()).format(new java.util.Date(day(3, 1))));
        ProgramStart.waitUntil(screen::isFinishing);
        assertEquals(1, rows("Expenses"));
        assertEquals(1, rows("Incomes"));
    }

    @Test
    public void budgetsAreClearedFromTheDateOnOnly() {
        MelveVelActivity home = ProgramStart.home();
        for (int month : new int[] {1, 6}) {   // one budget month before the date, one after
            // Budget rows carry a year and a month, not a timestamp. With the date set to 1 April,
            // the June budget is cleared and the January one stays, giving a count of 1.
            ContentValues budget = new ContentValues();
            budget.put("Category", 1);
            budget.put("MyYear", 2026);
            budget.put("MyMonth", month);
            home.getContentResolver().insert(BudgetExpContract.contentUri, budget);
        }
        shadowOf(home).clickMenuItem(R.id.menu_clear_db);
        ClearDB screen = ProgramStart.next(home, ClearDB.class);
        ((CheckBox) screen.findViewById(R.id.budget_exp_check_box)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.bb_use_date_from)).setChecked(true);
        ((EditText) screen.findViewById(R.id.bb_date_from_val)).setText(
                android.text.format.DateFormat.getDateFormat(screen).format(new java.util.Date(day(4, 1))));
        screen.findViewById(R.id.applyButton).performClick();
        ProgramStart.waitUntil(screen::isFinishing);
        assertEquals(1, rows("BudgetExp"));
    }

    @Test
    public void aDateThatIsNoDateClearsNothing() {
        // Text that no date format parses makes apply show the parse_date_exception alert and
        // stop. The screen stays open and both seeded expenses remain.
        ClearDB screen = clearExpensesFrom("first of March");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.parse_date_exception), shadowOf(alert).getMessage().toString());
        assertFalse(screen.isFinishing());
        assertEquals(2, rows("Expenses"));
    }
}
