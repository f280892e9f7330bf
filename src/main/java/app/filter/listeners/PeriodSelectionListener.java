/*
 * Reconfigures the filter screen's date controls when the period spinner changes. Each position
 * sets the checked and enabled state of the two use-date toggles and shows or hides three layouts:
 * 0 turns dates off, 1 shows the custom date layout, 2 and 3 fill a range from the current date,
 * and 4 lets the user set both ends. The submit listener reads these toggles and text fields, so
 * the state set here is what gets returned.
 */
package app.filter.listeners;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import com.midabex.melvevel.R;
import com.midabex.melvevel.filter.ExpIncRepFilter;

import java.util.Calendar;

public final class PeriodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ExpIncRepFilter filter;

    public PeriodSelectionListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Made visible first because case 3 hides it; every other case relies on this line to show
        // it again.
        this.filter.mUseDateFrom.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                // Unchecking both toggles keeps submit from sending any date.
                this.filter.mUseDateTo.setChecked(false);
                this.filter.mUseDateFrom.setChecked(false);
                this.filter.mUseDateTo.setEnabled(false);
                this.filter.mUseDateFrom.setEnabled(false);
                this.filter.customDateLayout.setVisibility(View.GONE);
                this.filter.dateRangeLayout.setVisibility(View.GONE);
                this.filter.dateRangeButtonsLayout.setVisibility(View.GONE);
                return;
            case 1:
                this.filter.customDateLayout.setVisibility(View.VISIBLE);
                this.filter.dateRangeLayout.setVisibility(View.GONE);
                this.filter.dateRangeButtonsLayout.setVisibility(View.GONE);
                this.filter.mUseDateTo.setChecked(false);
                this.filter.mUseDateFrom.setChecked(false);
                this.filter.mUseDateTo.setEnabled(false);
                this.filter.mUseDateFrom.setEnabled(false);
                return;
            case 2:
                // From the first day of the current week to today
                this.filter.mUseDateTo.setChecked(true);
                this.filter.mUseDateFrom.setChecked(true);
                this.filter.mUseDateTo.setEnabled(false);
                this.filter.mUseDateFrom.setEnabled(false);
                // The date fields and their picker buttons are disabled, so the computed range
                // cannot be edited.
                this.filter.mDateFrom.setEnabled(false);
                this.filter.findViewById(R.id.bb_date_from).setEnabled(false);
                this.filter.mDateTo.setEnabled(false);
                this.filter.findViewById(R.id.bb_date_to).setEnabled(false);
                Calendar instance = Calendar.getInstance();
                // Dates are formatted with the device's date format for this context.
                this.filter.mDateTo.setText(DateFormat.getDateFormat(this.filter).format(instance.getTime()));
                // Steps back DAY_OF_WEEK - 1 days. With Calendar's numbering (Sunday = 1), a
                // Wednesday (4) goes back 3 days to Sunday.
                instance.add(Calendar.DATE, -(instance.get(Calendar.DAY_OF_WEEK) - 1));
                this.filter.mDateFrom.setText(DateFormat.getDateFormat(this.filter).format(instance.getTime()));
                this.filter.customDateLayout.setVisibility(View.GONE);
                this.filter.dateRangeLayout.setVisibility(View.VISIBLE);
                this.filter.dateRangeButtonsLayout.setVisibility(View.VISIBLE);
                return;
            case 3:
                // Today only
                Calendar instance2 = Calendar.getInstance();
                // From and to receive the same formatted date.
                this.filter.mDateFrom.setText(DateFormat.getDateFormat(this.filter).format(instance2.getTime()));
                this.filter.mDateTo.setText(DateFormat.getDateFormat(this.filter).format(instance2.getTime()));
                // INVISIBLE rather than GONE, so the from-toggle keeps its space in the layout.
                this.filter.mUseDateFrom.setVisibility(View.INVISIBLE);
                this.filter.mUseDateTo.setChecked(true);
                this.filter.mUseDateFrom.setChecked(true);
                this.filter.mUseDateTo.setEnabled(false);
                this.filter.mUseDateFrom.setEnabled(false);
                this.filter.mDateFrom.setEnabled(false);
                this.filter.findViewById(R.id.bb_date_from).setEnabled(false);
                this.filter.customDateLayout.setVisibility(View.GONE);
                this.filter.dateRangeLayout.setVisibility(View.VISIBLE);
                this.filter.dateRangeButtonsLayout.setVisibility(View.GONE);
                return;
            case 4:
                // skipNextDateReset lets one selection keep the current toggle states instead of
                // clearing them. It is consumed here, so later selections clear the toggles as
                // usual.
                if (this.filter.skipNextDateReset.booleanValue()) {
                    this.filter.skipNextDateReset = Boolean.valueOf(false);
                } else {
                    this.filter.mUseDateTo.setChecked(false);
                    this.filter.mUseDateFrom.setChecked(false);
                }
                // Unlike cases 0 to 3, both toggles are left editable here.
                this.filter.mUseDateTo.setEnabled(true);
                this.filter.mUseDateFrom.setEnabled(true);
                this.filter.customDateLayout.setVisibility(View.GONE);
                this.filter.dateRangeLayout.setVisibility(View.VISIBLE);
                this.filter.dateRangeButtonsLayout.setVisibility(View.VISIBLE);
                return;
            // Any other position changes nothing beyond the from-toggle visibility set above.
            default:
                return;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
