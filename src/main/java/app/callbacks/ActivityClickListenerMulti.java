/*
 * Sends a view click to one static handler on one of six activity classes, chosen by a final kind
 * number: 0 QReaderActivity, 1 FenvoNoActivity, 2 BudgetCopyActivity, 3 CyviNo, 4
 * OperationListActivity, and any other value OperationFilterActivity. This numbering has an extra
 * slot compared with the five-way listeners, so kind 2 here means BudgetCopyActivity rather than
 * CreditorsEditor.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.melvevel.ui.activity.CyviNo;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class ActivityClickListenerMulti implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public ActivityClickListenerMulti(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The cast happens per click, so the activity passed in must match the class its kind
        // picks or the click throws ClassCastException.
        int i = this.kind;
        if (i == 0) {
            QReaderActivity.onHelpIconClicked((QReaderActivity) this.activity, view);
        } else if (i == 1) {
            FenvoNoActivity.closeActivity((FenvoNoActivity) this.activity, view);
        } else if (i == 2) {
            BudgetCopyActivity.cancelCopy((BudgetCopyActivity) this.activity, view);
        } else if (i == 3) {
            CyviNo.showRateDialog((CyviNo) this.activity, view);
        } else if (i == 4) {
            OperationListActivity.onFloatingMenuClick((OperationListActivity) this.activity, view);
        } else {
            OperationFilterActivity.onButtonClick((OperationFilterActivity) this.activity, view);
        }
    }
}
