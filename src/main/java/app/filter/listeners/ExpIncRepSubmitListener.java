/*
 * Handles the filter's submit button. It parses the enabled date fields, may stop to ask about an
 * item that is not done, and otherwise returns the chosen settings to the calling activity in a
 * result bundle. Each click either shows a dialog and returns, or sets the result and finishes.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import com.midabex.melvevel.filter.ExpIncRepFilter;

import compat.AppUtils;

import java.util.Iterator;

public final class ExpIncRepSubmitListener implements View.OnClickListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepSubmitListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        // 0 stands for "date not used"; a date goes into the bundle only when its toggle is
        // checked and it parsed to a nonzero value.
        Long dateTo = 0L;
        Long dateFrom = 0L;
        try {
            if (this.filter.mUseDateFrom.isChecked()) {
                dateFrom = AppUtils.parseDate(this.filter, this.filter.mDateFrom.getText().toString());
            }
            if (this.filter.mUseDateTo.isChecked()) {
                dateTo = AppUtils.parseDate(this.filter, this.filter.mDateTo.getText().toString());
            }
        } catch (Exception e) {
            // Any parse failure stops the submit after the error dialog, so no partial result is
            // returned.
            new AlertDialog.Builder(this.filter).setMessage(2131886667).setNeutralButton(2131886787, null).show().setOwnerActivity(this.filter);
            return;
        }
        // When the user spinner's selected id is not 0, the first item whose done flag is false
        // becomes selectedItem and dialog 7 opens. The result is sent only on a later click when
        // no such item remains.
        if (this.filter.userSpinner.getSelectedItemId() != 0) {
            Iterator it = this.filter.items.iterator();
            while (it.hasNext()) {
                ScheduledItem scheduledItem = (ScheduledItem) it.next();
                if (!scheduledItem.done.booleanValue()) {
                    this.filter.selectedItem = scheduledItem;
                    this.filter.showDialog(7);
                    return;
                }
            }
        }
        Bundle bundle = new Bundle();
        if (this.filter.mUseDateFrom.isChecked() && dateFrom.longValue() != 0) {
            bundle.putString("mydatefrom", this.filter.mDateFrom.getText().toString());
        }
        if (this.filter.mUseDateTo.isChecked() && dateTo.longValue() != 0) {
            bundle.putString("mydateto", this.filter.mDateTo.getText().toString());
        }
        // Spinner ids are stored, not positions.
        bundle.putLong("rep_period_type", this.filter.periodSpinner.getSelectedItemId());
        bundle.putLong("user", this.filter.userSpinner.getSelectedItemId());
        bundle.putLong("rep_cur", this.filter.currencySpinner.getSelectedItemId());
        // Position 1 is the period choice that shows customDateLayout in PeriodSelectionListener,
        // so only then is periodDate added.
        if (this.filter.periodSpinner.getSelectedItemPosition() == 1) {
            bundle.putLong("rep_period", this.filter.periodDate.getTime());
        }
        bundle.putBoolean("useacc", this.filter.accountCheckBox.isChecked());
        bundle.putBoolean("usesubcat", this.filter.subcategoryCheckBox.isChecked());
        bundle.putBoolean("usecat", this.filter.categoryCheckBox.isChecked());
        bundle.putBoolean("useunit", this.filter.unitCheckBox.isChecked());
        bundle.putBoolean("usecred", this.filter.creditorsCheckBox.isChecked());
        bundle.putBoolean("skip done cred", this.filter.skipDoneCheckBox.isChecked());
        // -1 is Activity.RESULT_OK; the date strings are passed in their displayed form, not as
        // parsed values.
        this.filter.setResult(-1, new Intent().putExtras(bundle));
        this.filter.finish();
    }
}
