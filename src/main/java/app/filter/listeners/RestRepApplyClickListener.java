/*
 * Apply handler for the RestRepFilter screen: it validates the optional date fields and stops when
 * a user is selected and filter.items holds an entry not yet done. Otherwise it returns the dates,
 * user and grouping as result extras and closes the screen.
 */
package app.filter.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.filter.RestRepFilter;

import compat.AppUtils;

public final class RestRepApplyClickListener implements View.OnClickListener {
    public final RestRepFilter filter;

    public RestRepApplyClickListener(RestRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        // 0 stands for an unset date; only a non-zero parsed date from a checked box is passed on.
        Long mydatefrom = 0L;
        Long mydateto = 0L;
        // An exception from either parse shows an alert and returns before any result is set.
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

        // With user id 0 the item check is skipped; otherwise the first ScheduledItem whose done
        // is false is stored and dialog 7 is shown instead of finishing.
        if (filter.userSpinner.getSelectedItemId() != 0) {
            boolean done = true;
            ScheduledItem pending = null;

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

        // The field text itself is sent, not the parsed value.
        if (filter.mUseDateFrom.isChecked() && mydatefrom != 0) {
            b.putString("mydatefrom", filter.mDateFrom.getText().toString());
        }

        if (filter.mUseDateTo.isChecked() && mydateto != 0) {
            b.putString("mydateto", filter.mDateTo.getText().toString());
        }

        // Both values are the spinners' selected row ids.
        b.putLong("user", filter.userSpinner.getSelectedItemId());
        b.putLong("groupbydate", filter.groupSpinner.getSelectedItemId());

        filter.setResult(Activity.RESULT_OK, new Intent().putExtras(b));
        filter.finish();
    }
}
