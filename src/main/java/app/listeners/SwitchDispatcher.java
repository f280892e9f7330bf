/*
 * Routes a switch or checkbox change by id to one of three static activity handlers, passing the
 * button and its new state. Id 0 goes to the plan editor, id 1 to the receipt screen, and any
 * other id to the expenses editor. Because source is typed only as BaseMviActivity, the caller
 * must supply the subtype its id casts to.
 */
package app.listeners;

import app.ui.base.BaseMviActivity;

import android.widget.CompoundButton;

import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;

public final class SwitchDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int dispatchId;
    public final BaseMviActivity source;

    public SwitchDispatcher(BaseMviActivity source, int dispatchId) {
        this.dispatchId = dispatchId;
        this.source = source;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean value) {
        switch (dispatchId)
        {
            case 0 : {
                PlanEditorActivity.onMondayChecked((PlanEditorActivity) source, v, value);
                break;
            }
            case 1 : {
                ReceiptActivity.onDescriptionSwitchChanged((ReceiptActivity) source, v, value);
                break;
            }
            default : {
                ExpensesEditorActivity.onMultiplyCheckedChanged((ExpensesEditorActivity) source, v, value);
                break;
            }
        }
    }
}
