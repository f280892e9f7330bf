package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.android.material.navigation.NavigationView;
import app.melvevel.ui.UnitListFragment;
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.LoginActivity;
import com.midabex.newhomebuh.presentation.browser.BrowserActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J03, J08: the home tiles open the hub; its drawer entries open each section, help in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private static <T extends Activity> T pick(BaseNavigationActivity hub, int item, Class<T> type) {
        NavigationView drawer = hub.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().performIdentifierAction(item, 0));
        return next(hub, type);
    }

    @Test
    public void drawerEntriesOpenTheirSections() {
        BaseNavigationActivity hub = click(home(), R.id.tile_accounts, BaseNavigationActivity.class);
        NavigationView drawer = hub.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.units, 0));
        ProgramStart.idle();
        assertTrue(hub.getFragmentManager().findFragmentById(R.id.container) instanceof UnitListFragment);

        pick(hub, R.id.users, LoginActivity.class);
        pick(hub, R.id.dbBackupList, BaseListActivity.class);
        pick(hub, R.id.about, AboutMelvevelActivity.class);
        BrowserActivity help = pick(hub, R.id.help, BrowserActivity.class);
        assertEquals(help.getString(R.string.url_melvevel_help), help.getIntent().getStringExtra("url"));
        OperationListActivity expenses = pick(hub, R.id.expenses, OperationListActivity.class);
        assertEquals(ExpensesContract.contentUri, expenses.getIntent().getData());
        assertTrue(hub.isFinishing());
    }
}
