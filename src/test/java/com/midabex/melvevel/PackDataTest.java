/*
 * Opens the home screen, adds one unit through the content provider and goes from the expenses
 * tile to the expense list. From there it fires the drawer's pack item and waits until the packing
 * screen finishes and hands back to the home screen. The provider must then still take a write and
 * return the rows it held before the pack.
 */
package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import com.google.android.material.navigation.NavigationView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J56's pack: the drawer's "Pack data" compacts melvevel.db on its own connection, keeps its rows, returns home. */
@RunWith(RobolectricTestRunner.class)
public class PackDataTest {
    @Test
    public void packingKeepsTheDataAndReturnsToTheHomeScreen() {
        MelveVelActivity home = ProgramStart.home();
        ContentResolver cr = home.getContentResolver();
        ContentValues unit = new ContentValues();
        unit.put("Unit", "box");
        // The unit row is written before the pack, so the counts at the end show that rows outlive
        // it.
        cr.insert(UnitsContract.CONTENT_URI, unit);

        BaseNavigationActivity hub = ProgramStart.click(home, R.id.tile_expenses, BaseNavigationActivity.class);
        OperationListActivity expenses = ProgramStart.next(hub, OperationListActivity.class);
        ((NavigationView) expenses.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.packData, 0);
        BaseNavigationActivity packing = ProgramStart.next(expenses, BaseNavigationActivity.class);
        // The packing screen finishes only once its work is done; waiting on that keeps the checks
        // below from running while the pack is still going.
        ProgramStart.waitUntil(packing::isFinishing);
        ProgramStart.next(packing, MelveVelActivity.class);

        // the app's own connection still reads and writes after the pack closed its second one
        cr.insert(UnitsContract.CONTENT_URI, unit);
        try (Cursor units = cr.query(UnitsContract.CONTENT_URI, new String[] {"_id"}, "Unit=?", new String[] {"box"}, null)) {
            // There are two "box" rows: the one inserted before the pack and the one inserted
            // after it.
            assertEquals(2, units.getCount());
        }
        try (Cursor all = cr.query(UnitsContract.CONTENT_URI, new String[] {"_id"}, null, null, null)) {
            // Five rows in all means three rows besides the two inserted ones were already in the
            // table and kept through the pack.
            assertEquals(5, all.getCount());
        }
    }
}
