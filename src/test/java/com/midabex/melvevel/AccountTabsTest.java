/*
 * Robolectric tests of the account tabs' pager, where page 2 lists transfers and page 1 shows each
 * day's account rows with their totals. Pages are found by the tag the tab fragment builds for
 * each pager position, and childRows reads texts from views the adapter builds on demand, so rows
 * can be checked without real layout. One test adds a transfer through the editor and returns its
 * result to the hub by hand; the other inserts a transfer row straight into the provider before
 * the tile opens.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ExpenseEditorTest.tapAccountRow;
import static com.midabex.melvevel.ExpenseEditorTest.type;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.melvevel.ui.AccountTransferListFragment;
import app.melvevel.ui.AccountsDetailsFragment;
import app.melvevel.ui.CursorTreeListFragment;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19, J17: a transfer added on the account tabs' operations tab is listed there, and moves the balances tab, whose
 * rows show each account's total.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabsTest {
    /** The texts the expandable list draws in the given views of each group's first child row. */
    static List<String> childRows(CursorTreeListFragment list, int... ids) {
        SimpleCursorTreeAdapter adapter = list.cursorAdapter2;
        ExpandableListView view = list.getView().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Every child of every group is rendered, and the chosen views' texts are joined with
            // spaces and trimmed, so cat1, cat2 and val give a single string such as Наличные
            // Карта 1,500.00.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, view);
                StringBuilder text = new StringBuilder();
                for (int id : ids)
                    text.append(((TextView) row.findViewById(id)).getText()).append(' ');
                rows.add(text.toString().trim());
            }
        }
        return rows;
    }

    static Object page(BaseNavigationActivity hub, int i) {
        // Fetches the fragment at pager position i by the tag AccountTabsFragment.makeFragmentTag
        // builds; findFragmentByTag returns null until the pager has added that page, hence the
        // idle after each setCurrentItem.
        return hub.getFragmentManager().findFragmentByTag(AccountTabsFragment.makeFragmentTag(R.id.pager, i));
    }

    @Test
    public void aTransferAddedOnTheOperationsTabIsListedAndShowsInTheBalancesByDate() {
        BaseNavigationActivity hub = click(home(), R.id.tile_accounts, BaseNavigationActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager create the operations page before it is looked up.
        idle();
        AccountTransferListFragment transfers = (AccountTransferListFragment) page(hub, 2);

        shadowOf(hub).clickMenuItem(2);
        TransferEditorActivity editor = next(hub, TransferEditorActivity.class);
        // Rows 1 and 2 of the account pickers are chosen as the source and the target; the
        // expected text below shows them as Наличные and Карта.
        tapAccountRow(editor, R.id.from_account, 1);
        tapAccountRow(editor, R.id.to_account, 2);
        type(editor, R.id.mMoney, "1500");
        editor.findViewById(R.id.saveButton).performClick();
        waitUntil(editor::isFinishing);
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Frames are advanced until a child row of the transfer list reads from-account,
        // to-account and the sum formatted as 1,500.00.
        waitUntil(() -> AccountListTest.frame()
                && childRows(transfers, R.id.cat1, R.id.cat2, R.id.val).contains("Наличные Карта 1,500.00"));

        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        AccountsDetailsFragment details = (AccountsDetailsFragment) page(hub, 1);
        waitUntil(() -> AccountListTest.frame() && details.cursorAdapter2.getGroupCount() > 0);
        List<String> moves = childRows(details, R.id.AccountTransfer);
        // The balances tab is expected to show the transfer on both sides, as 1,500.00 and
        // -1,500.00 among the child rows.
        assertTrue(moves.toString(), moves.contains("1,500.00") && moves.contains("-1,500.00"));
    }

    /** The balances tab draws each account's row of the day with its total. */
    @Test
    public void theBalancesTabDrawsTheDaysAccountRowsWithTheirTotals() {
        MelveVelActivity home = home();
        // Inserted before the accounts tile opens, so the balances tab can read it on its first
        // load: 10 moves from account 1 to account 2 today, with currency number 1.
        OperationListTest.insert(AccountTransferContract.contentUri, "AccountOut", 1, "AccountIn", 2, "MyMoney", 10,
                "MyDate", OperationListTest.TODAY, "NumCurrency", 1);
        BaseNavigationActivity hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        AccountsDetailsFragment details = (AccountsDetailsFragment) page(hub, 1);
        // Exactly two groups are awaited, one for each account in the inserted transfer.
        waitUntil(() -> AccountListTest.frame() && details.cursorAdapter2.getGroupCount() == 2);
        ExpandableListView view = details.getView().findViewById(android.R.id.list);
        List<String> totals = new ArrayList<>();
        for (int g = 0; g < 2; g++) {
            TextView total = details.cursorAdapter2.getGroupView(g, false, null, view).findViewById(R.id.Total);
            // Everything but digits, dots and minus signs is stripped, so any other characters
            // drawn with the total do not matter and the texts compare as 10.00 and -10.00.
            totals.add(total.getText().toString().replaceAll("[^0-9.-]", ""));
        }
        assertTrue(totals.toString(), totals.contains("10.00") && totals.contains("-10.00"));
    }
}
