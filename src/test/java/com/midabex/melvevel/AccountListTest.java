/*
 * Robolectric test of the accounts tile's first tab: it adds an account through the editor opened
 * from the tab's menu, hands the editor's result back to the hub by hand, and then reads the
 * list's rows and footers. frame advances the main looper so lists get to draw, and rows rebuilds
 * each group row's text through the adapter instead of reading laid-out children.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.melvevel.ui.AccountsListFragment;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the accounts tile opens the account tabs; tab 0 lists the accounts with their balances and totals; free users stop at 3. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTest {
    /** Lets the next frame draw (lists lay out their rows then). */
    static boolean frame() {
        // Advances the paused main looper by 20 ms and returns true so it can be chained with &&
        // inside a waitUntil condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** Each account row as the list draws it: name and total. */
    static List<String> rows(AccountsListFragment list) {
        ExpandableListView view = list.getView().findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        // Each group view is built fresh from the adapter with no view to reuse, so the texts
        // follow the cursor even before the list lays out; name and balance are joined by one
        // space, as in Wallet 150.00.
        for (int i = 0; i < list.cursorAdapter2.getGroupCount(); i++) {
            View row = list.cursorAdapter2.getGroupView(i, false, null, view);
            rows.add(((TextView) row.findViewById(R.id.exprem_image)).getText() + " "
                    + ((TextView) row.findViewById(R.id.exprem_group_balance)).getText());
        }
        return rows;
    }

    @Test
    public void anAccountAddedFromTheListShowsWithItsStartBalanceAndAFourthNeedsPremium() {
        BaseNavigationActivity hub = ProgramStart.click(ProgramStart.home(), R.id.tile_accounts, BaseNavigationActivity.class);
        AccountsListFragment list = (AccountsListFragment) hub.getFragmentManager()
                .findFragmentByTag(AccountTabsFragment.makeFragmentTag(R.id.pager, 0));

        shadowOf(hub).clickMenuItem(2);
        AccountEditorActivity editor = ProgramStart.next(hub, AccountEditorActivity.class);
        ((EditText) editor.findViewById(R.id.et_account_name)).setText("wallet");
        RecyclerView balances = editor.findViewById(R.id.rv_balances);
        ProgramStart.waitUntil(() -> frame() && balances.getChildCount() > 0);
        ((EditText) balances.getChildAt(0).findViewById(R.id.money)).setText("150");
        editor.findViewById(R.id.updateAccountDetailsButton).performClick();
        ProgramStart.waitUntil(editor::isFinishing);
        // The editor's result does not reach the hub by itself in this test, so the intent the hub
        // started, the result code and the result intent are passed back here as if the editor had
        // returned.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // The name was typed as wallet but is listed as Wallet, and 150 shows with two decimals;
        // the footer total is also 150.00, so the other accounts are expected to add nothing to
        // it.
        ProgramStart.waitUntil(() -> rows(list).contains("Wallet 150.00"));
        assertEquals("150.00", ((TextView) list.contentView.findViewById(R.id.footer_total)).getText().toString());

        // a free user now has 3 accounts: the premium footer shows, and adding a fourth opens the premium screen
        assertEquals(View.VISIBLE, list.premiumFooter.getVisibility());
        shadowOf(hub).clickMenuItem(2);
        ProgramStart.next(hub, com.midabex.melvevel.ui.activity.PremiumActivity.class);
        // After the premium screen, no further activity was started, so the editor for a fourth
        // account did not open.
        assertTrue(shadowOf(hub).getNextStartedActivity() == null);
    }
}
