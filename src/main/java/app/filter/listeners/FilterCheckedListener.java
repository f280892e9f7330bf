/*
 * Follows a check box for kind 0 by enabling or disabling the hosting BudgetFilter's periodButton;
 * any other kind does nothing.
 */
package app.filter.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.filter.BudgetFilter;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Activity activity;

    public FilterCheckedListener(Activity activity, int kind) {
        this.kind=kind; //0 - budget
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind){
            case 0:
                ((BudgetFilter)activity).periodButton.setEnabled(isChecked);
                break;
            // The other kinds served the operation filter, which now sets its own handlers.
        }
    }
}
