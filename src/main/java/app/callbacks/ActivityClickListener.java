/*
 * Routes a view click to one static handler on one of five activity classes, picked by the kind
 * number fixed at construction. The stored activity is cast to the class that kind selects only
 * when a click arrives, so a mismatched pairing fails with a ClassCastException at click time, not
 * at construction.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.melvevel.ui.activity.CreditorsEditor;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Any kind other than 0 to 3, negative values included, reaches the last branch: kind 7,
        // for example, calls OperationFilterActivity.onViewClick.
        if (i == 0) {
            QReaderActivity.onViewClick((QReaderActivity) this.activity, view);
        } else if (i == 1) {
            BudgetCopyActivity.showToDatePicker((BudgetCopyActivity) this.activity, view);
        } else if (i == 2) {
            CreditorsEditor.onViewClick((CreditorsEditor) this.activity, view);
        } else if (i == 3) {
            OperationListActivity.onDatePeriodClick((OperationListActivity) this.activity, view);
        } else {
            OperationFilterActivity.onViewClick((OperationFilterActivity) this.activity, view);
        }
    }
}
