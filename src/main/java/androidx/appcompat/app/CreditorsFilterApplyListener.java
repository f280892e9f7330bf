/*
 * Handles the apply button of the creditors filter. Each checked date field is parsed first, and
 * any parse failure shows an error dialog and leaves the screen open. Otherwise each checked field
 * goes into a Bundle that is returned with RESULT_OK, and the filter activity finishes.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midabex.melvevel.R;
import com.midabex.melvevel.filter.CreditorsFilter;

import compat.AppUtils;

/**
 * Kind 2: the creditors' filter's apply button. The checked dates, person ("fio", its category id)
 * and paid status (the spinner position) go back to the list as RESULT_OK extras.
 */
public final class CreditorsFilterApplyListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to CreditorsFilter in onClick, so any other object throws ClassCastException on the
     * first click.
     */
    public final Object target;

    public CreditorsFilterApplyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        CreditorsFilter filter = (CreditorsFilter) target;
        // Both dates are validated before anything is written. A bad "to" date with a good "from"
        // date therefore still sets no result and returns no extras.
        try {
            if (filter.mUseDateFrom.isChecked()) AppUtils.parseDate(filter, filter.mDateFrom.getText().toString());
            if (filter.mUseDateTo.isChecked()) AppUtils.parseDate(filter, filter.mDateTo.getText().toString());
        } catch (Exception e) {
            new AlertDialog.Builder(filter).setMessage(R.string.date_format_error).setNeutralButton(R.string.neutral_ok, null)
                    .show().setOwnerActivity(filter);
            return;
        }
        // Keys of unchecked boxes are left out entirely, while isCreditors is always put.
        Bundle b = new Bundle();
        if (filter.mUseDateFrom.isChecked()) b.putString("mydatefrom", filter.mDateFrom.getText().toString());
        if (filter.mUseDateTo.isChecked()) b.putString("mydateto", filter.mDateTo.getText().toString());
        // "fio" carries the selected item's id, but "status" carries the spinner position.
        if (filter.personCheckBox.isChecked()) b.putLong("fio", filter.personSpinner.getSelectedItemId());
        if (filter.statusCheckBox.isChecked()) b.putInt("status", filter.statusSpinner.getSelectedItemPosition());
        b.putBoolean("isCreditors", filter.isCreditors);
        filter.setResult(Activity.RESULT_OK, new Intent().putExtras(b));
        filter.finish();
    }
}
