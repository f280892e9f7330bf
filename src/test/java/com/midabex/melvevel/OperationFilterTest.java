package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

/** J23: the list's filter screen: a category found by typed text and an account ticked; the list then shows only matching rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OperationFilterTest.DeviceFilter.class)
public class OperationFilterTest {
    /**
     * Android's own Filter: filters on its worker thread and publishes on the thread that made it (Robolectric's
     * default shadow publishes on the caller's thread, here the search's IO thread, which a device never does).
     */
    @Implements(Filter.class)
    public static class DeviceFilter {
    }

    static String total(OperationListActivity list) {
        return list.binding.emptyText.getText().toString();
    }

    /** Ticks the row of {@code list} whose text is {@code name}. */
    static void tick(ViewGroup list, int textId, int checkId, String name) {
        frames();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                ((CheckBox) row.findViewById(checkId)).performClick();
                return;
            }
        }
        fail(name + " not listed");
    }

    @Test
    public void theSavedFilterKeepsOnlyMatchingRows() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        Uri cash = insert(AccountsContract.contentUri, "Name", 1, "Account", "Cash");
        expense(card, 1, 100.5, TODAY);
        expense(cash, 2, 20, TODAY);
        expense(card, 2, 3, TODAY);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        waitUntil(() -> total(list).contains("123.50"));

        list.binding.toolbar.getMenu().performIdentifierAction(R.id.item_filter, 0);
        OperationFilterActivity filter = next(list, OperationFilterActivity.class);
        waitUntil(() -> filter.binding.thirdList.getAdapter().getItemCount() == 5);
        filter.binding.closeIcon.performClick();
        filter.binding.noteField.setText("тран");
        waitUntil(() -> filter.binding.thirdList.getAdapter().getItemCount() == 1);
        tick(filter.binding.thirdList, R.id.categoryTv, R.id.categoryCheckBox, "Транспорт");
        filter.binding.badgeIcon.performClick();   // closing the search brings every account back (the wizard made two)
        waitUntil(() -> filter.binding.secondList.getAdapter().getItemCount() == 4);
        tick(filter.binding.secondList, R.id.itemText, R.id.chk, "Card");
        filter.binding.thirdButton.performClick();
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> total(list).contains("3.00") && !total(list).contains("123"));
        assertEquals(1, firstGroupRows(list).getChildCount());

        // the filter is saved: the list opened again from home is still filtered
        OperationListActivity again = fromTile(home(), R.id.tile_expenses);
        waitUntil(() -> total(again).contains("3.00") && !total(again).contains("123"));
    }
}
