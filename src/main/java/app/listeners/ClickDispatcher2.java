/*
 * One View.OnClickListener class serves as six different click handlers. The int id given at
 * construction picks which static activity method gets the click, and the stored Activity is cast
 * to that method's activity type and passed along with the clicked view. Ids 0 to 4 each have
 * their own handler; any other id, negative ones included, falls to the transfer editor's
 * calculator handler.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.midabex.melvevel.ui.activity.BaseNavigationActivity;
import com.midabex.melvevel.ui.activity.CreditorsBackEditor;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.TransferEditor;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

public final class ClickDispatcher2 implements View.OnClickListener {

    public final int dispatchId;
    public final Activity target;

    /**
     * Both fields are final, so one instance keeps one handler for its whole life. The caller must
     * pair the id with an activity of the type its case casts to, or the click throws
     * ClassCastException.
     */
    public ClickDispatcher2(Activity target, int dispatchId) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (dispatchId)
        {
            case 0 : {
                PlanEditorActivity.onCancelClicked((PlanEditorActivity) target, v);
                break;
            }
            case 1 : {
                TransferEditorActivity.onDateYesterdayDismissClick((TransferEditorActivity) target, v);
                break;
            }
            case 2 : {
                BaseNavigationActivity.onAddedToggleClick((BaseNavigationActivity) target, v);
                break;
            }
            case 3 : {
                CreditorsBackEditor.handleCancelClick((CreditorsBackEditor) target, v);
                break;
            }
            case 4 : {
                MelveVelActivity.onNavigationIconClick((MelveVelActivity) target, v);
                break;
            }
            default : {
                TransferEditor.handleCalculatorClick((TransferEditor) target, v);
                break;
            }

        }
    }
}
