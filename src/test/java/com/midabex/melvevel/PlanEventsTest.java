/*
 * Turns plans that are due into event rows at the program's start and checks that OK on the event
 * list writes them as operations. startAgain clears the application's once-per-start flag and
 * relaunches the home screen, which then opens the event list for the plan table that has
 * something due. duePlanBecomes runs the same path for the expense tables and for the income
 * tables. The monthly test also opens one event in the expense editor before confirming, and
 * checks where the plan's date moved to.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: at the program's start a due plan becomes an event; OK on the event list writes it as an expense. */
@RunWith(RobolectricTestRunner.class)
public class PlanEventsTest {
    /** The program started again (a new process): HBApp checks the plans once per start. */
    static MelveVelActivity startAgain() {
        Application app = RuntimeEnvironment.getApplication();
        ((HBApp) app).planEventsChecked = false;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MelveVelActivity.class, launch).setup().get();
    }

    /**
     * Reads Money and MyDate from the table's first row, and fails with the table's name if the
     * table is empty.
     */
    static double[] moneyAndDate(Uri table) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[] {"Money", "MyDate"}, null, null, null)) {
            assertTrue(table + " is empty", c.moveToFirst());
            return new double[] {c.getDouble(0), c.getLong(1)};
        }
    }

    /** A one-time plan due yesterday, the event list the next start opens, and OK on it. */
    static void duePlanBecomes(Uri plans, Uri events, Uri operations, Uri categories) {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        long category;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(categories, new String[] {"_id"}, null, null, null)) {
            c.moveToFirst();
            // Uses the first category the given category table returns, so the plan fits expenses
            // or incomes as the table does.
            category = c.getLong(0);
        }
        // Due yesterday, with Period 0 below for a plan that happens once.
        long due = TODAY - 86_400L;
        insert(plans, "Account", card.getLastPathSegment(), "Category", category,
                "Money", 42, "MyDate", due, "NumCurrency", 1, "Quantity", 1, "Period", 0);
        OperationListActivity list = next(startAgain(), OperationListActivity.class);
        // The list opened at start shows the events table that belongs to these plans.
        assertEquals(events, list.getIntent().getData());
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 1);

        list.binding.primaryButton.performClick();
        waitUntil(list::isFinishing);
        // The operation takes the plan's sum of 42 and its due date.
        assertArrayEquals(new double[] {42, due}, moneyAndDate(operations), 0);
        // The one-time plan row is removed once its event has been written.
        assertEquals(0, rows(plans));   // a one-time plan is done
    }

    @Test
    public void aDuePlanIsListedAtStartAndOkWritesItAsAnExpense() {
        duePlanBecomes(PlanExpensesContract.contentUri, PlanExpensesEventContract.contentUri,
                ExpensesContract.contentUri, CategoryContract2.categoryExpensesUri);
    }

    @Test
    public void withNoExpenseDueTheIncomePlansAreCheckedNext() {
        // With no expense plan due, the start opens the income events instead.
        duePlanBecomes(PlanIncomesContract.contentUri, PlanIncomesEventContract.contentUri,
                IncomesContract.contentUri, CategoryContract2.categoryIncomesUri);
    }

    @Test
    public void aMonthlyPlanDueFortyDaysAgoGivesTwoEventsAndMovesToNextMonth() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // Forty days late, a monthly plan has two dates on or before today (the due date and about
        // 30 days later), which gives two events.
        long due = TODAY - 40 * 86_400L;
        insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                "Money", 42, "MyDate", due, "NumCurrency", 1, "Quantity", 1, "Period", -30);
        OperationListActivity events = next(startAgain(), OperationListActivity.class);
        waitUntil(() -> events.getGroupAdapter().getItemCount() == 2);

        // an event's sheet: Edit opens the expense editor on that event, its sum filled in
        firstGroupRows(events).getChildAt(0).performClick();
        idle();
        // The tap on a row opens the bottom-sheet fragment; its Edit entry is found through the
        // fragment's tag.
        View sheet = events.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView();
        sheet.findViewById(R.id.llEdit).performClick();
        ExpensesEditorActivity editor = next(events, ExpensesEditorActivity.class);
        assertEquals(Intent.ACTION_EDIT, editor.getIntent().getAction());
        // The editor opens on the event row, not on the plan or on an expense.
        assertEquals("PlanExpensesEvent", editor.getIntent().getData().getPathSegments().get(0));
        waitUntil(() -> ((android.widget.TextView) editor.findViewById(R.id.money)).getText().toString().startsWith("42"));

        events.binding.primaryButton.performClick();
        waitUntil(events::isFinishing);
        // OK writes both events, which makes two expense rows.
        assertEquals(2, rows(ExpensesContract.contentUri));
        long next = (long) moneyAndDate(PlanExpensesContract.contentUri)[1];
        // The plan's date has moved past today, but by less than 32 days, which is no more than a
        // month.
        assertTrue(next > TODAY && next < TODAY + 32 * 86_400L);
    }
}
