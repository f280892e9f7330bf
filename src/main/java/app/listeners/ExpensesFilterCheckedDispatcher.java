package app.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.filter.ExpensesFilter;
import com.midabex.melvevel.ui.activity.BaseActivity;

public final class ExpensesFilterCheckedDispatcher implements CompoundButton.OnCheckedChangeListener {

	public final int dispatchId;
	public final Activity target;

	public ExpensesFilterCheckedDispatcher(Activity target, int dispatchId) {
		this.dispatchId = dispatchId;
		this.target = target;
	}

	@Override
	public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked)
	{
		switch (dispatchId) {
			// Every id lands here (kind 0 served the plan editor, which sets its own weekday
			// handlers now). target must be an ExpensesFilter even though the local is typed
			// BaseActivity.
			default : {
				BaseActivity frag = (ExpensesFilter) target;
				frag.mSubCategoryAuto.setEnabled(isChecked);
				// On enable, the selected id is read before fillSubCategory and restored after it.
				// On disable, only the field is disabled.
				if (isChecked) {
					Long subId = frag.mSubCategoryAuto.selectedId;
					frag.fillSubCategory();
					frag.setAutoTextId(frag.mSubCategoryAuto, subId);
				}
				break;
			}
		}

	}
}
