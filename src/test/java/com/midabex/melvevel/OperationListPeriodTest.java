/*
 * Drives the expense list under Robolectric: each test seeds an account and expenses through the
 * content resolver, opens the list from its home tile, then changes the period, page, search text
 * or currency and polls the total shown in the list's empty-text line until it reaches the
 * expected figure. Reloads happen asynchronously, so every change is followed by a wait on the
 * total rather than an immediate assert. The helpers sum and pick are shared with other tests, and
 * the row helpers and TODAY come from OperationListTest.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationFilterTest.total;
import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J22's rules: which operations each period takes in, the chosen period kept, search text and currency. */
@RunWith(RobolectricTestRunner.class)
public class OperationListPeriodTest {
    /**
     * Takes the first amount with two decimals from the total text and drops its thousands commas,
     * so "Total 1,234.50" gives 1234.5. When no amount is shown it returns -1, which never equals
     * a seeded total, so a wait on it does not pass early.
     */
    static double sum(OperationListActivity list) {
        Matcher amount = Pattern.compile("\\d[\\d,]*\\.\\d\\d").matcher(total(list));
        return amount.find() ? Double.parseDouble(amount.group().replace(",", "")) : -1;
    }

    /**
     * The hero image opens the period sheet; idle lets the fragment attach before it is looked up
     * by tag. The wait on the expected total makes the next step start only after the list has
     * reloaded for the new period.
     */
    static void pick(OperationListActivity list, int period, double expectedTotal) {
        list.binding.heroImage.performClick();
        idle();
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView().findViewById(period).performClick();
        waitUntil(() -> sum(list) == expectedTotal);
    }

    @Test
    public void eachPeriodTakesInItsOwnDaysAndTheChoiceIsKept() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // The amounts 1, 20 and 300 give each period a distinct total: day and week hold only
        // today's 1, and all time holds 1 + 20 + 300 = 321.
        expense(card, 1, 1, TODAY);
        expense(card, 1, 20, TODAY - 7 * 86_400L);      // last week
        expense(card, 1, 300, TODAY - 400 * 86_400L);   // last year
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        // Waiting for a first group makes sure the list has loaded before the period sheet is
        // opened.
        waitUntil(() -> list.getGroupAdapter().getItemCount() > 0);

        pick(list, R.id.tv_day, 1);
        pick(list, R.id.tv_all_time, 321);
        pick(list, R.id.tv_week, 1);
        list.binding.leadingIcon.performClick();           // the week before
        // Lets queued main-thread work settle before polling for last week's 20 alone.
        frames();
        waitUntil(() -> sum(list) == 20);
        // Seven days back, read in UTC like TODAY, may fall in last year during early January; the
        // year total is then 1 rather than 1 + 20 = 21. The 300 from 400 days back is always
        // outside the current year.
        Calendar lastWeek = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        lastWeek.setTimeInMillis((TODAY - 7 * 86_400L) * 1000);
        pick(list, R.id.tv_year, lastWeek.get(Calendar.YEAR) == Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR) ? 21 : 1);
        list.finish();

        // A list opened again from home whose title starts with four digits shows that the year
        // period was kept.
        OperationListActivity again = fromTile(home(), R.id.tile_expenses);
        waitUntil(() -> again.binding.titleText.getText().toString().matches("\\d{4}.*"));
    }

    /** The period sheet open while the screen turns comes back on the turned screen, and a period tapped there is taken. */
    @Test
    public void thePeriodSheetSurvivesTheScreenTurning() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        expense(card, 1, 1, TODAY);
        expense(card, 1, 300, TODAY - 400 * 86_400L);   // last year
        // The hub's started intent is captured and the list built through an ActivityController,
        // so the same screen can be recreated later; the one-element array lets the lambda store
        // the intent.
        BaseNavigationActivity hub = click(home, R.id.tile_expenses, BaseNavigationActivity.class);
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = shadowOf(hub).getNextStartedActivity()) != null
                && OperationListActivity.class.getName().equals(opened[0].getComponent().getClassName()));
        ActivityController<OperationListActivity> screen = Robolectric.buildActivity(OperationListActivity.class, opened[0]).setup();
        // Only today's 1 falls in the default period, since the other expense is 400 days old.
        waitUntil(() -> sum(screen.get()) == 1);
        screen.get().binding.heroImage.performClick();
        idle();

        // Recreate replaces the activity instance; the sheet found on the new instance shows it
        // was restored, and all time then gives 1 + 300 = 301.
        screen.recreate();
        OperationListActivity list = screen.get();
        list.getSupportFragmentManager().findFragmentByTag("CustomBottomSheetDialogFragment").getView().findViewById(R.id.tv_all_time).performClick();
        waitUntil(() -> sum(list) == 301);
    }

    @Test
    public void searchTextAndTheCurrencySelectorNarrowTheList() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // A second currency numbered 2; the 9 inserted below uses it, while expense() always
        // writes currency 1.
        insert(CurrencyContract2.contentUri, "NameCurrency", "USD", "NameFull", "Dollar", "NameShort", "$",
                "CurrencyList", 2, "NumCurrencyUser", 1);
        expense(card, 1, 100.5, TODAY);
        expense(card, 2, 20, TODAY);
        insert(ExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 2,
                "Money", 9, "MyDate", TODAY, "NumCurrency", 2, "Quantity", 1);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        // The 9 in the second currency is left out of the first currency's total of 100.5 + 20 =
        // 120.50.
        waitUntil(() -> total(list).contains("120.50"));

        list.binding.toolbar.getMenu().performIdentifierAction(R.id.item_search, 0);
        list.binding.searchField.setText("трансп");
        // The search text matches only category 2, so only the 20 remains in view.
        waitUntil(() -> sum(list) == 20);
        assertEquals(1, firstGroupRows(list).getChildCount());
        // Closing the search brings back the full total.
        list.binding.badgeIcon.performClick();
        waitUntil(() -> total(list).contains("120.50"));

        Spinner currencies = list.findViewById(R.id.currency_spinner);
        // Index 1 selects the second currency, leaving only its 9.
        currencies.setSelection(1);
        waitUntil(() -> sum(list) == 9);
    }
}
