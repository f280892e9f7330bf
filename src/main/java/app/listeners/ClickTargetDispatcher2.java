/*
 * A click dispatcher of the same shape, where the constructor id fixes which of five actions a
 * click triggers and target is cast to the type that action needs. Ids 0, 2 and 3 pass the target
 * and the clicked view to static handlers. Id 1 and the default ignore the view, and the default
 * makes the period picker select all time, so an unknown id also needs a PeriodPickerDialog
 * target.
 */
package app.listeners;

import android.view.View;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import receipt.TransactionHelper;
import operationlist.ui.PeriodPickerDialog;

public final class ClickTargetDispatcher2 implements View.OnClickListener {

    public final int dispatchId;
    public final Object target;

    public ClickTargetDispatcher2(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (dispatchId)
        {
            case 0 : {
                PlanEditorActivity.onDiscountIncreaseClicked((PlanEditorActivity) target, v);
                break;
            }
            case 1 : {
                TransactionHelper.onActionClick((TransactionHelper) target);
                break;
            }
            case 2 : {
                MelveVelActivity.onTitleClick((MelveVelActivity) target, v);
                break;
            }
            case 3 : {
                VelvoRoActivity.hideDateHint((VelvoRoActivity) target, v);
                break;
            }
            default : {
                PeriodPickerDialog.selectAllTime((PeriodPickerDialog) target);
                break;
            }
        }
    }
}
