package app.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.filter.ExpensesFilter;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

public final class ExpensesCheckedDispatcher implements CompoundButton.OnCheckedChangeListener {

	public final int dispatchId;
	public final Activity target;

	public ExpensesCheckedDispatcher(Activity target, int dispatchId) {
		this.dispatchId = dispatchId;
		this.target = target;
	}

	@Override
	public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked)
	{
		switch (dispatchId) {
			case 0: {
				PlanEditorActivity.onFridayChecked((PlanEditorActivity) target, buttonView, isChecked);
				break;
			}
			// Every id other than 0 lands here, so target must then be an ExpensesFilter.
			default: {
				ExpensesFilter frag = (ExpensesFilter) target;
				frag.mCategoryAuto.setEnabled(isChecked);
				// Refills the subcategory list only when enabling while its box is checked. The
				// selected id is read before the refill and reapplied after it.
				if (isChecked && frag.mSubCategoryCheck.isChecked()) {
					Long subId = frag.mSubCategoryAuto.selectedId;
					frag.fillSubCategory();
					frag.setAutoTextId(frag.mSubCategoryAuto, subId);
				}
				frag.mSubCategoryCheck.setEnabled(isChecked);
				// Disabling also unchecks the subcategory box, which fires that box's own listener
				// if it was checked.
				if (!isChecked) {
					frag.mSubCategoryCheck.setChecked(false);
				}
				break;
			}
		}
	}
}
