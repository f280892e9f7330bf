/*
 * Checks the home screen's navigation. Each of seven tiles is clicked and must open the hub with
 * the matching content Uri as its data, and the hub must stay open. Then six options-menu items
 * are checked to be visible and clicked, asserting which screen each opens in the current unpaid
 * state.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.click;
import static com.midabex.melvevel.ProgramStart.home;
import static com.midabex.melvevel.ProgramStart.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.Menu;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.ui.activity.AboutMelvevelActivity;
import com.midabex.melvevel.ui.activity.ActivateMelvevel;
import com.midabex.melvevel.ui.activity.BaseListActivity;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.PremiumActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** J02: the home screen's tiles open their sections in the hub; its options menu opens the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Builds a menu, then runs create and prepare on it, so visibility reflects the app's current
     * state. It asserts the item is visible, with its title in the failure message, clicks it
     * through the shadow and returns the screen of the given type that was started.
     */
    private static <T extends Activity> T menu(MelveVelActivity home, int item, Class<T> type) {
        Menu menu = new RoboMenu(home);                 // the options menu as the action bar builds it
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(item).getTitle() + " is shown", menu.findItem(item).isVisible());
        shadowOf(home).clickMenuItem(item);
        return next(home, type);
    }

    @Test
    public void tilesAndMenuOpenTheirScreens() {
        MelveVelActivity home = home();
        int[] tiles = {R.id.tile_accounts, R.id.tile_currency, R.id.tile_units, R.id.tile_category_expenses,
                R.id.tile_category_incomes, R.id.tile_category_debtors, R.id.tile_reports};
        Uri[] sections = {AccountsContract.contentUri, CurrencyContract2.contentUri, UnitsContract.contentUri,
                CategoryContract2.categoryExpensesUri, CategoryContract2.categoryIncomesUri,
                CategoryContract2.categoryDebtorsUri, ProviderUris.reportListUri};
        // tiles and sections are parallel arrays: index i of one pairs with index i of the other,
        // so a new tile needs its Uri at the same position.
        for (int i = 0; i < tiles.length; i++) {
            BaseNavigationActivity hub = click(home, tiles[i], BaseNavigationActivity.class);
            assertEquals(sections[i], hub.getIntent().getData());
            // A section shown inside the hub leaves the hub open.
            assertFalse(hub.isFinishing());
        }

        menu(home, R.id.menu_premium, PremiumActivity.class);
        menu(home, R.id.menu_sync, PremiumActivity.class);              // unpaid, sync is premium-only
        menu(home, R.id.menu_activate, ActivateMelvevel.class);
        // The backups item opens the generic list screen, and the list it shows is chosen by the
        // backup list Uri in its intent data.
        assertEquals(ProviderUris.backupListUri, menu(home, R.id.menu_backups, BaseListActivity.class).getIntent().getData());
        menu(home, R.id.menu_clear_db, ClearDB.class);
        menu(home, R.id.menu_about, AboutMelvevelActivity.class);
    }
}
