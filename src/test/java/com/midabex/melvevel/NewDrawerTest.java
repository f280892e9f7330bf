package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import com.google.android.material.navigation.NavigationView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J03, new side: the operation list's drawer opens the picked section through the old hub and closes the list. */
@RunWith(RobolectricTestRunner.class)
public class NewDrawerTest {
    @Test
    public void drawerItemOpensItsSectionAndFinishesTheList() {
        MelveVelActivity home = ProgramStart.home();
        BaseNavigationActivity hub = ProgramStart.click(home, R.id.tile_expenses, BaseNavigationActivity.class);
        OperationListActivity expenses = ProgramStart.next(hub, OperationListActivity.class);
        assertEquals(ExpensesContract.CONTENT_URI, expenses.getIntent().getData());

        NavigationView drawer = expenses.findViewById(R.id.navigation_view);
        Menu menu = drawer.getMenu();
        // the expense list's own entry is the checked one; unpaid, the premium entry shows; receipts only in Russia
        assertTrue(menu.findItem(R.id.expenses).isChecked());
        assertTrue(menu.findItem(R.id.premium).isVisible());
        assertFalse(menu.findItem(R.id.receiptList).isVisible());

        // the drawer hands the pick to the old hub, which opens the income list in its place
        assertTrue(menu.performIdentifierAction(R.id.incomes, 0));
        assertTrue(expenses.isFinishing());
        BaseNavigationActivity hubAgain = ProgramStart.next(expenses, BaseNavigationActivity.class);
        assertEquals(IncomesContract.CONTENT_URI, hubAgain.getIntent().getData());
        OperationListActivity incomes = ProgramStart.next(hubAgain, OperationListActivity.class);
        assertEquals(IncomesContract.CONTENT_URI, incomes.getIntent().getData());
        assertTrue(((NavigationView) incomes.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.incomes).isChecked());
    }
}
