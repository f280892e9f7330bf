/*
 * Seeds two transfers between accounts 1 and 2, 10 one way and 5 the other. It opens the accounts
 * hub from the home tile and moves to its third tab, whose total is 15.00. Ticking one account's
 * name in the operation filter must then leave only the transfer of 10. The hub gets its own
 * controller so the test can pause it under the filter and resume it after handing over the
 * filter's result itself.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.OperationFilterTest.tick;
import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J23 from the old accounts hub: the transfers tab's filter keeps the transfers out of one account. */
@RunWith(RobolectricTestRunner.class)
public class TransferFilterTest {
    @Test
    public void theTransfersTabsFilterKeepsOneAccountsTransfers() {
        MelveVelActivity home = home();
        // The account columns take ids here, not names, and both transfers are dated TODAY.
        insert(AccountTransferContract.contentUri, "AccountOut", 1, "AccountIn", 2, "MyMoney", 10, "MyDate", TODAY, "NumCurrency", 1);
        insert(AccountTransferContract.contentUri, "AccountOut", 2, "AccountIn", 1, "MyMoney", 5, "MyDate", TODAY, "NumCurrency", 1);
        home.findViewById(R.id.tile_accounts).performClick();
        idle();
        Intent opened;
        // The tile may start other activities first, and these are skipped until the hub's intent
        // comes up.
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (!BaseNavigationActivity.class.getName().equals(opened.getComponent().getClassName()));
        // the hub's own lifecycle: it pauses under the filter screen and resumes when that returns
        ActivityController<BaseNavigationActivity> hubLife = Robolectric.buildActivity(BaseNavigationActivity.class, opened).setup();
        BaseNavigationActivity hub = hubLife.get();
        ((AccountTabsFragment) hub.getFragmentManager().findFragmentById(R.id.container)).mViewPager.setCurrentItem(2);
        frames();
        TextView sum = hub.findViewById(R.id.sum_value);
        // Everything but digits and dots is stripped, so currency signs or spaces in the total do
        // not matter: 10 + 5 = 15.00.
        assertEquals("15.00", sum.getText().toString().replaceAll("[^0-9.]", ""));

        // Menu item id 3 opens the operation filter.
        shadowOf(hub).clickMenuItem(3);
        OperationFilterActivity filter = next(hub, OperationFilterActivity.class);
        hubLife.pause();
        // Two entries in the filter's second list, one for each seeded account.
        waitUntil(() -> filter.binding.secondList.getAdapter().getItemCount() == 2);
        tick(filter.binding.secondList, R.id.itemText, R.id.chk, "Наличные");
        filter.binding.thirdButton.performClick();
        // The filter's result code and intent are passed to the hub directly, between pause and
        // resume, as the returning screen would.
        shadowOf(hub).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        hubLife.resume();
        frames();
        // Only the transfer of 10 is left.
        waitUntil(() -> sum.getText().toString().replaceAll("[^0-9.]", "").equals("10.00"));
    }
}
