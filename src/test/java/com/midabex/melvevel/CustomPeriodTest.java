package com.midabex.melvevel;

import static com.midabex.melvevel.OperationListPeriodTest.*;
import static com.midabex.melvevel.OperationListTest.*;
import static com.midabex.melvevel.ProgramStart.*;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.widget.TextView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J22's custom period: two dates picked in their dialogs; both end days count, an end before the start shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class CustomPeriodTest {
    /** Picks {@code day} (seconds) in the date dialog that {@code field} opens. */
    static void pickDate(TextView field, long day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.setTimeInMillis(day * 1000);
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /** The dialog's dates are read in the device's zone, the stored days are UTC: the device here is on UTC. */
    @Test
    public void aCustomPeriodTakesInBothItsEndDays() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            customPeriod();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static void customPeriod() {
        MelveVelActivity home = home();
        Uri card = insert(AccountsContract.contentUri, "Name", 1, "Account", "Card");
        long day = 86_400L;
        expense(card, 1, 300, TODAY - 3 * day);
        expense(card, 1, 20, TODAY - 2 * day);
        expense(card, 1, 1, TODAY - day);
        expense(card, 1, 4000, TODAY);
        OperationListActivity list = fromTile(home, R.id.tile_expenses);
        waitUntil(() -> list.getGroupAdapter().getItemCount() > 0);

        pick(list, R.id.tv_another_period, 4000);            // from today to today
        pickDate(list.binding.dateText, TODAY - 2 * day);
        waitUntil(() -> sum(list) == 4021);
        pickDate(list.binding.amountText, TODAY - day);
        waitUntil(() -> sum(list) == 21);
        pickDate(list.binding.dateText, TODAY);               // the start after the end: nothing
        waitUntil(() -> list.getGroupAdapter().getItemCount() == 0);
    }
}
