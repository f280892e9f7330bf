/*
 * Routes clicks from several screens through one listener: kind chooses the handler and target is
 * cast to the type that handler expects, so kind and target must be paired or the cast throws
 * ClassCastException. Kinds 1 to 4 and 6 pass the clicked view to a static method of the target's
 * activity, kind 5 calls handleClick on the target, kind 0 calls updateParentCheckBox, and any
 * other kind goes to OperationFilterActivity.onFilterClick.
 */
package app.ui.handlers;

import android.view.View;

import com.midabex.melvevel.ui.activity.BudgetCopyActivity;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.UsersList;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.customview.autotext.SubKeepSoftAutoText;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity;
import com.midabex.newhomebuh.presentation.operation_list.filter.ChildCheckedStateRouter;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BudgetListAdapter adapter = (BudgetListAdapter) this.target;
                // Nothing happens when the adapter has no child-checked listener; otherwise that
                // listener is used as a ChildCheckedStateRouter to update the parent check box for
                // this adapter.
                OperationFilterActivity.OnChildCheckedStateListener ref = BudgetListAdapter.getChildCheckedListener(adapter);
                if (ref != null) {
                    ((ChildCheckedStateRouter) ref).updateParentCheckBox(adapter);
                }
                break;
            case 1:
                FenvoNoActivity.saveBudget((FenvoNoActivity) this.target, view);
                break;
            case 2:
                BudgetCopyActivity.showFromDatePicker((BudgetCopyActivity) this.target, view);
                break;
            case 3:
                MelveVelActivity.onActionClick((MelveVelActivity) this.target, view);
                break;
            case 4:
                UsersList.openPremium((UsersList) this.target, view);
                break;
            case 5:
                ((SubKeepSoftAutoText) this.target).handleClick();
                break;
            case 6:
                ExpensesEditorActivity.onSumClick((ExpensesEditorActivity) this.target, view);
                break;
            default:
                OperationFilterActivity.onFilterClick((OperationFilterActivity) this.target, view);
                break;
        }
    }
}
