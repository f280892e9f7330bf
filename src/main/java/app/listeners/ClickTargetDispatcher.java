/*
 * Sends clicks by id to five actions on an untyped target, and the caller must pair each id with a
 * target of the type its case casts to. Ids 0, 2 and 3 forward the target and the clicked view to
 * static activity handlers. Id 1 calls g() on a Material SearchView. Any other id makes the period
 * picker select another period, without using the view.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.search.SearchView;
import com.midabex.melvevel.ui.activity.TransferEditor;
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import operationlist.ui.PeriodPickerDialog;

public final class ClickTargetDispatcher implements View.OnClickListener {

    public final int dispatchId;
    public final Object target;

    public ClickTargetDispatcher(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (dispatchId)
        {
            case 0 : {
                PlanEditorActivity.togglePeriodDropDown((PlanEditorActivity) target, v);
                break;
            }
            case 1 : {
                SearchView mainFrag = (SearchView) target;
                mainFrag.g();
                break;
            }
            case 2 : {
                TransferEditor.handleDialogClick((TransferEditor) target, v);
                break;
            }
            case 3 : {
                VelvoRoActivity.onSaveClicked((VelvoRoActivity) target, v);
                break;
            }
            default : {
                PeriodPickerDialog.selectAnotherPeriod((PeriodPickerDialog) target);
                break;
            }
        }
    }
}
