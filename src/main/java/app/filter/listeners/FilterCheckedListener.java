package app.filter.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.filter.BudgetFilter;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 needs a BudgetFilter activity, any other value an OperationFilterActivity; a mismatched
     * activity throws ClassCastException on the first toggle.
     */
    public final int kind;
    public final Activity activity;

    public FilterCheckedListener(Activity activity, int kind) {
        this.kind=kind; //0 - budget, otherwise op filter
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind){
            case 0:
                ((BudgetFilter)activity).periodButton.setEnabled(isChecked);
                break;
            default:
                OperationFilterActivity.onFilterCheckedChanged((OperationFilterActivity)activity, buttonView, isChecked);
                break;
        }
    }
}
