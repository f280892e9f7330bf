/*
 * Apply handler for the TransferFilter screen: it checks the optional dates, then returns the
 * chosen incoming and outgoing accounts and the date texts as result extras and closes the screen.
 */
package app.filter.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.filter.TransferFilter;

import compat.AppUtils;

public final class TransferFilterApplyListener implements View.OnClickListener {
    public final TransferFilter filter;

    public TransferFilterApplyListener(TransferFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View v) {
        // 0 marks an unset date, so a checked date that parses to 0 is left out like an unchecked
        // one.
        Long mydatefrom = 0L;
        Long mydateto = 0L;
        // A parse exception shows an alert and returns, leaving the screen open with no result
        // set.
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

        Bundle b = new Bundle();

        // Each account id is added only when its own box is checked, so an unchecked side has no
        // extra at all.
        if (filter.accountInCheckBox.isChecked())
            b.putLong("accountin", filter.accountInSpinner.getSelectedItemId());

        if (filter.accountOutCheckBox.isChecked())
            b.putLong("accountout", filter.accountOutSpinner.getSelectedItemId());

        // The date fields' text, not their parsed values, is what the caller receives.
        if (filter.mUseDateFrom.isChecked() && mydatefrom != 0) {
            b.putString("mydatefrom", filter.mDateFrom.getText().toString());
        }

        if (filter.mUseDateTo.isChecked() && mydateto != 0) {
            b.putString("mydateto", filter.mDateTo.getText().toString());
        }

        filter.setResult(Activity.RESULT_OK, new Intent().putExtras(b));
        filter.finish();
    }
}
