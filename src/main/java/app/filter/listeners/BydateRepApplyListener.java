/*
 * Handles the apply button of the BydateRepFilter screen by parsing the optional from and to
 * dates, then either holding the screen open for a pending item or returning the chosen criteria
 * to the caller as intent extras. A date parse failure shows an alert and returns with no result
 * set. When a user is selected and some entry in filter.items is not done, that entry becomes
 * filter.selectedItem and dialog 7 is shown instead of finishing.
 */
package app.filter.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.filter.BydateRepFilter;

import compat.AppUtils;

public final class BydateRepApplyListener implements View.OnClickListener {
    public final BydateRepFilter filter;

    public BydateRepApplyListener(BydateRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        // Zero means the date is not set; a date goes into the result only when its box is checked
        // and parsing gave a non-zero value.
        Long mydatefrom = 0L;
        Long mydateto = 0L;
        // An exception from either parse aborts the whole apply, so a partly valid range is never
        // returned.
        try {
            if (filter.mUseDateFrom.isChecked())
                mydatefrom = AppUtils.parseDate(filter, filter.mDateFrom.getText().toString());
            if (filter.mUseDateTo.isChecked())
                mydateto = AppUtils.parseDate(filter, filter.mDateTo.getText().toString());
        } catch (Exception e) {
            new AlertDialog.Builder(filter)
                    .setMessage(2131886667)
                    .setNeutralButton(2131886787, null)
                    .show().setOwnerActivity(filter);

            return;
        }

        // The item check runs only for a non-zero user id; every element of filter.items must be a
        // ScheduledItem or the cast throws.
        if (filter.userSpinner.getSelectedItemId() != 0) {
            boolean done = true;
            ScheduledItem pending = null;

            // The loop stops at the first entry whose done is false, so with three entries where
            // the second is pending, the second is the one stored.
            for (Object o : filter.items) {
                ScheduledItem i = (ScheduledItem) o;
                if (!i.done) {
                    done = false;
                    pending = i;
                    break;
                }
            }

            if (!done) {
                filter.selectedItem = pending;
                filter.showDialog(7);
                return;
            }
        }

        Bundle b = new Bundle();

        // The raw field text, not the parsed number, is sent, so the receiver must parse it again.
        if (filter.mUseDateFrom.isChecked() && mydatefrom != 0) {
            b.putString("mydatefrom", filter.mDateFrom.getText().toString());
        }

        if (filter.mUseDateTo.isChecked() && mydateto != 0) {
            b.putString("mydateto", filter.mDateTo.getText().toString());
        }

        // The spinners' selected row ids, not their positions, are sent for grouping, period type,
        // user and currency.
        b.putLong("groupbydate", filter.groupSpinner.getSelectedItemId());
        b.putLong("rep_period_type", filter.periodSpinner.getSelectedItemId());
        b.putLong("user", filter.userSpinner.getSelectedItemId());
        b.putLong("rep_cur", filter.currencySpinner.getSelectedItemId());

        // rep_period is added only when the period spinner's entry at position 1 is selected; any
        // other position leaves the key out.
        if (filter.periodSpinner.getSelectedItemPosition() == 1)
            b.putLong("rep_period", filter.periodDate.getTime());

        b.putBoolean("usecred", filter.creditorsCheckBox.isChecked());
        b.putBoolean("skip done cred", filter.skipDoneCheckBox.isChecked());

        filter.setResult(Activity.RESULT_OK, new Intent().putExtras(b));
        filter.finish();
    }
}
