/*
 * A click listener whose id picks one of six actions on an untyped target, which must be of the
 * type its case casts to. Most cases pass the target and the view to a static handler, while id 3
 * calls an instance method and id 6 opens a dialog. The switch has no default, so an id without a
 * case leaves the click with no effect.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.midabex.melvevel.filter.BudgetFilter;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.TransferEditor;
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;
import operationlist.ui.PeriodPickerDialog;

public final class ClickIndexDispatcher implements View.OnClickListener {

	public final int dispatchId;
	public final Object target;

	public ClickIndexDispatcher(int dispatchId, Object target) {
		this.dispatchId = dispatchId;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		switch (dispatchId)
		{
			case 0 : {
				PlanEditorActivity.onDiscountDecreaseClicked((PlanEditorActivity) target, v);
				break;
			}
			case 1 : {
				TransferEditorActivity.onMoneyFieldClick((TransferEditorActivity) target, v);
				break;
			}
			case 2 : {
				MelveVelActivity.onViewClick((MelveVelActivity) target, v);
				break;
			}
			case 3 : {
				((TransferEditor) target).handleCancelClick(v);
				break;
			}
			case 5: {
				// Unlike the other cases, the clicked view is not passed on.
				PeriodPickerDialog.selectDay((PeriodPickerDialog) target);
				break;
			}
			case 6 : {
				// showDialog is the Activity method that BudgetFilter inherits, so the filter is
				// held through an Activity reference to call it.
				Activity mainFrag = (BudgetFilter) target;
				mainFrag.showDialog(5);
				break;
			}
			// The repayment editor's sum and the operation filter's apply button now set their own handlers.

		}
	}
}
