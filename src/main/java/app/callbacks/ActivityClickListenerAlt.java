/*
 * Dispatches a click to a per-activity static handler using kind numbering 0 QReaderActivity, 1
 * BudgetCopyActivity, 2 CreditorsEditor, 3 OperationListActivity, anything else
 * OperationFilterActivity. The handlers differ from the other five-way listener's, so the same
 * kind and activity run a different action depending on which listener class wraps them.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.melvevel.ui.activity.CreditorsEditor;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

public final class ActivityClickListenerAlt implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public ActivityClickListenerAlt(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is cast only here, so it must be an instance of the class its kind selects
        // or the click throws ClassCastException.
        int i = this.kind;
        if (i == 0) {
            QReaderActivity.onImageHelpClicked((QReaderActivity) this.activity, view);
        } else if (i == 1) {
            BudgetCopyActivity.confirmCopy((BudgetCopyActivity) this.activity, view);
        } else if (i == 2) {
            CreditorsEditor.onActionClick((CreditorsEditor) this.activity, view);
        } else if (i == 3) {
            OperationListActivity.onQrReaderClick((OperationListActivity) this.activity, view);
        } else {
            OperationFilterActivity.onActionClick((OperationFilterActivity) this.activity, view);
        }
    }
}
