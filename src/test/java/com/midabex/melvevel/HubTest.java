/*
 * Walks the hub's navigation drawer. tap checks that an entry is visible and performs it through
 * the NavigationView's menu, then idles. pick then expects a new activity, while list expects a
 * fragment of the given class in the container. The second test saves the hub's state after
 * opening settings and builds a new hub from that bundle, as a screen turn does. It then checks
 * that settings is not started again and that the units list is still shown.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import app.melvevel.ui.BackupFragment;
import app.melvevel.ui.CategoryListFragment;
import app.melvevel.ui.CurrencyListFragment;
import app.melvevel.ui.ReportListFragment;
import app.melvevel.ui.UnitListFragment;
import com.google.android.material.navigation.NavigationView;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import com.midabex.melvevel.ui.activity.ReviewActivity;
import com.midabex.newhomebuh.presentation.browser.BrowserActivity;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.settings.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J03, J08: the home tiles open the hub; its drawer entries open each section, help in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private static void tap(BaseNavigationActivity hub, int entry) {
        MenuItem item = ((NavigationView) hub.findViewById(R.id.navigation_view)).getMenu().findItem(entry);
        // The entry's title goes into the failure message; performIdentifierAction returns true
        // only when the item was handled, which is asserted.
        assertTrue(item.getTitle() + " is shown", item.isVisible());
        assertTrue(((NavigationView) hub.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(entry, 0));
        // Idle so that fragment transactions and started activities have finished before the
        // caller checks them.
        ProgramStart.idle();
    }

    private static <T extends Activity> T pick(BaseNavigationActivity hub, int entry, Class<T> type) {
        tap(hub, entry);
        return next(hub, type);
    }

    private static void list(BaseNavigationActivity hub, int entry, Class<?> type) {
        tap(hub, entry);
        // The container holds the fragment of the current section, read through the platform
        // FragmentManager.
        assertEquals(type, hub.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void drawerEntriesOpenTheirSections() {
        MelveVelActivity home = home();
        BaseNavigationActivity hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        // The accounts tile opens the hub on the account tabs.
        assertEquals(AccountTabsFragment.class, hub.getFragmentManager().findFragmentById(R.id.container).getClass());
        list(hub, R.id.units, UnitListFragment.class);
        list(hub, R.id.navigation_item_expense, CategoryListFragment.class);
        list(hub, R.id.currencys, CurrencyListFragment.class);             // one currency: no tabs
        list(hub, R.id.newCards, ReportListFragment.class);
        // The credit category entry shows the account tabs as well.
        list(hub, R.id.navigation_item_credcat, AccountTabsFragment.class);

        pick(hub, R.id.users, LoginActivity.class);
        BaseListActivity backups = pick(hub, R.id.dbBackupList, BaseListActivity.class);
        // The backup list screen puts BackupFragment straight into the content view rather than a
        // container of its own.
        assertEquals(BackupFragment.class, backups.getFragmentManager().findFragmentById(android.R.id.content).getClass());
        pick(hub, R.id.settings, SettingsActivity.class);
        pick(hub, R.id.about, AboutMelvevelActivity.class);
        pick(hub, R.id.googlePlayComment, ReviewActivity.class);
        pick(hub, R.id.clearData, ClearDB.class);
        pick(hub, R.id.premium, PremiumActivity.class);
        BrowserActivity help = pick(hub, R.id.help, BrowserActivity.class);
        // The help address is passed to the browser as the "url" extra.
        assertEquals(help.getString(R.string.url_melvevel_help), help.getIntent().getStringExtra("url"));
        assertEquals(help.getString(R.string.url_melvevel_help).replace("http://", "https://"),
                shadowOf((WebView) help.findViewById(R.id.wv_main)).getLastLoadedUrl());

        // the operation lists and budgets open in their own screens, which replace the hub
        OperationListActivity expenses = pick(hub, R.id.expenses, OperationListActivity.class);
        assertEquals(ExpensesContract.contentUri, expenses.getIntent().getData());
        // Opening the operation list finishes the hub, so each later entry needs a new hub opened
        // from the home tile.
        assertTrue(hub.isFinishing());
        hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        BudgetListActivity budgets = pick(hub, R.id.budgetExpense, BudgetListActivity.class);
        assertEquals(BudgetExpContract.contentUri, budgets.getIntent().getData());
        // unpaid, sync is premium-only: the premium screen opens instead
        hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        pick(hub, R.id.synchronization, PremiumActivity.class);
        // The premium screen shown in place of sync also finishes the hub.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void turningTheScreenAfterSettingsKeepsTheListShown() {
        MelveVelActivity home = home();
        BaseNavigationActivity hub = click(home, R.id.tile_accounts, BaseNavigationActivity.class);
        list(hub, R.id.units, UnitListFragment.class);
        pick(hub, R.id.settings, SettingsActivity.class);
        // Clears what the first hub started, so the check below sees only what the rebuilt hub
        // starts.
        shadowOf(hub).clearNextStartedActivities();
        Bundle state = new Bundle();
        hub.onSaveInstanceState(state);
        // setup(state) recreates the hub from the saved bundle, with the same intent, as after a
        // configuration change.
        BaseNavigationActivity turned = Robolectric.buildActivity(BaseNavigationActivity.class, hub.getIntent()).setup(state).get();
        ProgramStart.idle();
        assertNull("settings opened again", shadowOf(turned).getNextStartedActivity());
        assertEquals(UnitListFragment.class, turned.getFragmentManager().findFragmentById(R.id.container).getClass());
    }
}
