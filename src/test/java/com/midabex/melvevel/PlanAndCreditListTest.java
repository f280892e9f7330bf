/*
 * Fills the plan and credit tables through the content provider and opens their lists from the
 * home screen's tiles. The checks read totals from the list's text fields, waiting on the main
 * looper while the rows load on other threads. A filter screen's result and a second credit saved
 * from the list are fed back into the same list screen to check the closed-only filter and the
 * premium banner. Two plans or two credits are enough to turn the add button into the way to the
 * premium screen.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J28 and J34: the Plan expenses and Creditors tiles list their rows of all time; credits filtered by status; unpaid,
 * two plans or credits show the premium banner and the add button opens the premium screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanAndCreditListTest {
    /** A credit from {@code creditor} (a creditor category): money, repaid total, status (1 closed). */
    static void credit(Uri account, String creditor, double money, double repaid, int status) {
        // Each call inserts a new category of type 4 named after the creditor, so two credits from
        // "Bank" and "Shop" fall under two separate creditor categories.
        Uri category = insert(CategoryContract2.contentUri, "Name", 1, "Category", creditor, "CategoryType", 4);
        // Total carries the repaid sum, and the credit is dated today, in seconds like the plans'
        // MyDate values.
        insert(CreditorsContract.contentUri, "Account", account.getLastPathSegment(), "Category", category.getLastPathSegment(),
                "Money", money, "MyDate", TODAY, "DebtPercent", 10, "Total", repaid, "DebtStatus", status, "NumCurrency", 1);
    }

    @Test
    public void plansOfAllTimeAreListedAndWithTwoTheAddButtonOpensThePremiumScreen() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        // The plans fall due 30 and 400 days from today (86 400 seconds a day); both are listed,
        // because the list covers all time.
        for (long day : new long[] {TODAY + 30 * 86_400L, TODAY + 400 * 86_400L}) {
            insert(PlanExpensesContract.contentUri, "Account", card.getLastPathSegment(), "Category", 1,
                    "Money", 50, "MyDate", day, "NumCurrency", 1, "Quantity", 1, "Period", -30);
        }
        OperationListActivity list = fromTile(home, R.id.tile_plan_expenses);
        // The text shows the sum of all rows, 50 + 50 = 100.00.
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("100.00"));
        assertEquals(2, list.getGroupAdapter().getItemCount());

        // With two plans already listed, the second button opens the premium screen instead of an
        // editor.
        list.binding.secondFab.performClick();
        next(list, PremiumActivity.class);
    }

    @Test
    public void creditsAreListedWithWhatIsRepaidAndWhatIsLeft() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        credit(card, "Bank", 1000, 300, 0);
        OperationListActivity list = fromTile(home, R.id.tile_creditors);
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("1,000.00"));
        // The caption shows what has been repaid. In the footer, 1000 plus 10 % is 1100, and less
        // the 300 repaid that leaves 800.
        assertEquals(View.VISIBLE, list.binding.captionText.getVisibility());
        // refunded 300 of 1000 at 10 %: 800 left
        waitUntil(() -> list.binding.captionText.getText().toString().contains("300.00")
                && list.binding.footerText.getText().toString().contains("800.00"));
        // The single credit gives exactly one row in the first group.
        assertEquals(1, firstGroupRows(list).getChildCount());
    }

    /** Interest-free, paid in equal parts over 12 months, with nothing repaid: the whole 1200 is left. */
    @Test
    public void anInterestFreeCreditInEqualPartsLeavesItsWholeSum() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        Uri category = insert(CategoryContract2.contentUri, "Name", 1, "Category", "Bank", "CategoryType", 4);
        // DebtPercent 0 makes the credit interest-free; PercentPeriod 12 and DebtTypeAnn 1 spread
        // it over twelve equal parts, and with no Total nothing counts as repaid.
        insert(CreditorsContract.contentUri, "Account", card.getLastPathSegment(), "Category", category.getLastPathSegment(),
                "Money", 1200, "MyDate", TODAY, "DebtPercent", 0, "PercentStr", 1, "PercentPeriod", 12, "PercentPeriodStr", 0,
                "DebtTypeAnn", 1, "DebtStatus", 0, "NumCurrency", 1);
        OperationListActivity list = fromTile(home, R.id.tile_creditors);
        // The footer shows that the whole 1200 is left to pay.
        waitUntil(() -> list.binding.footerText.getText().toString().contains("1,200.00"));
    }

    @Test
    public void theFiltersClosedSwitchKeepsOnlyClosedCredits() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        credit(card, "Bank", 1000, 300, 0);
        credit(card, "Shop", 50, 55, 1);
        OperationListActivity list = fromTile(home, R.id.tile_creditors);
        // Both credits are counted before filtering: 1000 + 50 = 1,050.00.
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("1,050.00"));

        list.binding.toolbar.getMenu().performIdentifierAction(R.id.item_filter, 0);
        OperationFilterActivity filter = next(list, OperationFilterActivity.class);
        // Both creditors must be in the filter's list before the switch is touched, so the test
        // waits for at least two items.
        waitUntil(() -> filter.binding.fourthList.getAdapter().getItemCount() >= 2);
        filter.binding.secondSwitch.performClick();
        filter.binding.thirdButton.performClick();
        // The filter screen's result is handed back to the list by hand, because Robolectric does
        // not deliver it.
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The pattern allows no digit before "50.00", so "1,050.00" fails it and only the closed
        // 50 credit matches.
        waitUntil(() -> list.binding.emptyText.getText().toString().matches("\\D*50\\.00"));
    }

    @Test
    public void aSecondCreditSavedFromTheListShowsThePremiumBannerAndTheAddButtonThenOpensThePremiumScreen() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        credit(card, "Bank", 1000, 300, 0);
        OperationListActivity list = fromTile(home, R.id.tile_creditors);
        waitUntil(() -> list.binding.emptyText.getText().toString().contains("1,000.00"));
        // With a single credit, the premium footer stays hidden.
        assertEquals(View.GONE, list.binding.headerBinding.footerLayout.getVisibility());
        // The second credit is saved through the list's own editor, not inserted into the table,
        // so the list has to react to it by itself.
        CreditTest.saveCredit(list, "Shop", "50");
        waitUntil(() -> list.binding.headerBinding.footerLayout.getVisibility() == View.VISIBLE);
        list.binding.secondFab.performClick();
        next(list, PremiumActivity.class);
    }
}
