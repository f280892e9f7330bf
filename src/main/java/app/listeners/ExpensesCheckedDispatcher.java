package app.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.filter.ExpensesFilter;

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
			// Every id lands here (kind 0 served the plan editor, which sets its own weekday
			// handlers now), so target must be an ExpensesFilter.
			default: {
				ExpensesFilter frag = (ExpensesFilter) target;
				frag.mCategoryAuto.setEnabled(isChecked);
				// Refills the subcategory list only when enabling while its box is checked. The
				// selected id is read before the refill and reapplied after it.
				if (isChecked && frag.useSubCategory.isChecked()) {
					Long subId = frag.mSubCategoryAuto.selectedId;
					frag.fillSubCategory();
					frag.setAutoTextId(frag.mSubCategoryAuto, subId);
				}
				frag.useSubCategory.setEnabled(isChecked);
				// Disabling also unchecks the subcategory box, which fires that box's own listener
				// if it was checked.
				if (!isChecked) {
					frag.useSubCategory.setChecked(false);
				}
				break;
			}
		}
	}
}
