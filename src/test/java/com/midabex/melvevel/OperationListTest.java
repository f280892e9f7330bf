/*
 * Checks the expense and income lists opened from home tiles and supplies static helpers that the
 * other list tests import. Rows are written directly through the content resolver with dates in
 * seconds at UTC midnight, the list is reached through the old hub, and every check polls with
 * waitUntil or advances the main looper, because the list loads and refreshes off the main thread.
 * Views are read as rendered: day groups hold inner recycler views of rows, and the visible texts
 * of a row are joined for matching.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J22: the Expenses tile opens the month's expenses grouped by day with their total; arrows and deletes. */
@RunWith(RobolectricTestRunner.class)
public class OperationListTest {
    /**
     * Whole days since the epoch, turned back into seconds: integer division of milliseconds by
     * 86_400_000 drops the time of day, and multiplying by 86_400 gives that day's UTC midnight in
     * seconds, the unit MyDate uses.
     */
    static final long TODAY = System.currentTimeMillis() / 86_400_000L * 86_400L;

    /**
     * Arguments alternate column name and value; an odd count throws on the last name. Each value
     * is stored as its String.valueOf, so 100.5 goes in as "100.5". The returned Uri's last path
     * segment is the new row's id, which other rows use as a reference.
     */
    static Uri insert(Uri table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        return RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    static int rows(Uri table) {
        // Null projection and selection count every row; the try closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** An expense as the editor writes it: account, category, sum, day (seconds), currency 1. */
    static void expense(Uri account, int category, double money, long day) {
        insert(ExpensesContract.contentUri, "Account", account.getLastPathSegment(), "Category", category,
                "Money", money, "MyDate", day, "NumCurrency", 1, "Quantity", 1);
    }

    static void frames() {
        // Runs main-looper work due within the next 500 ms of shadow time, so delayed posts and
        // layout passes complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The list a home tile opens through the hub. */
    static OperationListActivity fromTile(MelveVelActivity home, int tile) {
        // The tile must open the hub, and the hub must in turn start the list.
        return next(click(home, tile, BaseNavigationActivity.class), OperationListActivity.class);
    }

    /** The row views of the first day group. */
    static RecyclerView firstGroupRows(OperationListActivity list) {
        // Lets the list lay out first; child 0 is the first day group and its inner recycler view
        // holds that day's rows.
        frames();
        return ((ViewGroup) list.binding.itemList.getChildAt(0)).findViewById(R.id.recyclerview);
    }

    /** The texts {@code row} shows on screen. */
    static String shown(View row) {
        // Walks the view tree depth first and joins each visible TextView's text followed by "|",
        // giving for example "Card|100.50|"; hidden views add nothing.
        if (row instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) texts.append(shown(((ViewGroup) row).getChildAt(i)));
            return texts.toString();
        }
        return row instanceof TextView && row.isShown() ? ((TextView) row).getText() + "|" : "";
    }

    @Test
    public void theMonthsExpensesAreListedAndDeletedFromTheList() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        expense(card, 1, 100.5, TODAY);
        expense(card, 2, 20, TODAY);
        // Last month is computed in UTC from TODAY so it agrees with TODAY's day; Calendar.add
        // wraps January back into December of the year before.
        Calendar lastMonth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        lastMonth.setTimeInMillis(TODAY * 1000);
        lastMonth.add(Calendar.MONTH, -1);
        expense(card, 2, 7, lastMonth.getTimeInMillis() / 1000);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        // Today's 100.5 + 20 = 120.50 appears in one day group, while last month's 7 stays out.
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("120.50"));
        assertEquals(1, list.getGroupAdapter().getItemCount());
        assertEquals(2, firstGroupRows(list).getChildCount());
        // Row order is not fixed, so either sum is accepted.
        assertTrue(shown(firstGroupRows(list).getChildAt(0)).matches(".*(100\\.50|20\\.00).*"));   // each row shows its sum

        // the left arrow shows the month before: the 7 spent then
        list.binding.leadingIcon.performClick();
        // Runs main-thread work before polling for the previous month's 7; the icon view then
        // steps forward to the current month again.
        frames();
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("7.00"));
        list.binding.iconView.performClick();
        frames();
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("120.50"));

        // a tap opens the item's sheet; Delete, confirmed, removes it
        firstGroupRows(list).getChildAt(0).performClick();
        // Lets the sheet attach before it is looked up by tag, and later lets the confirmation
        // dialog show.
        idle();
        View sheet = list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView();
        sheet.findViewById(R.id.llDelete).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three rows were seeded, so one confirmed delete leaves two.
        waitUntil(() -> rows(ExpensesContract.contentUri) == 2);
        waitUntil(() -> list.binding.emptyText.getText().toString().matches(".*(100.50|20.00).*"));

        // long press selects the last row; the action bar's Delete removes it
        firstGroupRows(list).getChildAt(0).performLongClick();
        // Lets the long press start the selection mode whose action bar holds the Delete item.
        idle();
        list.findViewById(R.id.action_delete).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second delete leaves only last month's row.
        waitUntil(() -> rows(ExpensesContract.contentUri) == 1);
    }

    /** The incomes list's insert button steps aside while the list scrolls down and comes back on the way up. */
    @Test
    public void backOnTheStartScreenAsksFirstAndNoKeepsTheList() {
        OperationListActivity list = fromTile(home(), R.id.tile_expenses);
        // With showAtStart set to "2", the test expects back to ask for confirmation instead of
        // closing; commit writes the value synchronously, so it is in place before onBackPressed.
        PreferenceManager.getDefaultSharedPreferences(list).edit().putString("showAtStart", "2").commit();
        list.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(list.isFinishing());
    }

    @Test
    public void theInsertButtonHidesWhileScrollingDown() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // Twelve incomes on twelve consecutive days give twelve day groups, enough height to
        // scroll.
        for (int day = 0; day < 12; day++) {
            insert(IncomesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                    "Money", 1, "MyDate", TODAY - day * 86_400L, "NumCurrency", 1, "Quantity", 1);
        }
        OperationListActivity list = fromTile(home, R.id.tile_incomes);
        list.binding.heroImage.performClick();
        idle();
        // All time is picked because twelve days back can cross into the previous month.
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView().findViewById(R.id.tv_all_time).performClick();
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 12);
        frames();
        // After layout, scrolling down 600 px hides the second button, and a small scroll back up
        // shows it again.
        list.binding.itemList.scrollBy(0, 600);
        assertTrue(list.binding.secondFab.isHidden());
        list.binding.itemList.scrollBy(0, -50);
        assertFalse(list.binding.secondFab.isHidden());
    }
}
