/*
 * Inserts a daily plan on workdays and a weekly plan, both due 13 days ago. It then runs the
 * program's start again so the plan check turns every missed day into event rows. It adds up the
 * events' Money and compares that with a count of workdays worked out in UTC.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.PlanEventsTest.startAgain;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30's rule: which days a late plan repeats on before today (weekdays of a daily plan, weeks of a weekly one). */
@RunWith(RobolectricTestRunner.class)
public class PlanEventDaysTest {
    /**
     * Adds up the Money of every event row; with no rows the sum is 0.
     */
    static double eventSum() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                PlanExpensesEventContract.contentUri, new String[] {"Money"}, null, null, null)) {
            double sum = 0;
            while (c.moveToNext()) sum += c.getDouble(0);
            return sum;
        }
    }

    @Test
    public void aDailyWorkdayPlanRepeatsOnWorkdaysAndAWeeklyOneEveryWeek() {
        home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // MyDate is in seconds, so 13 days back is 13 × 86 400 seconds before today.
        long due = TODAY - 13 * 86_400L;
        // Days: a bit per weekday, Monday 1 ... Sunday 64; 31 is Monday to Friday
        insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                "Money", 1, "MyDate", due, "NumCurrency", 1, "Quantity", 1, "Period", 1, "Days", 31);
        insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                "Money", 100, "MyDate", due, "NumCurrency", 1, "Quantity", 1, "Period", 7);
        // startAgain lets the start check the plans again, and it opens the event list.
        OperationListActivity events = next(startAgain(), OperationListActivity.class);
        waitUntil(() -> events.getGroupAdapter().getItemCount() > 0);

        int workdays = 0;
        // The days are read in UTC from second values multiplied by 1000.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The loop runs from the due day to today inclusive, 14 days in all, so it always counts
        // ten workdays.
        for (long d = due; d <= TODAY; d += 86_400L) {
            day.setTimeInMillis(d * 1000);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) workdays++;
        }
        // Each workday gives an event of 1 and the weekly plan gives two of 100, so the expected
        // sum is 10 + 200 = 210.
        assertEquals(workdays + 200, eventSum(), 0);   // the weekly plan: 13 and 6 days ago
    }
}
