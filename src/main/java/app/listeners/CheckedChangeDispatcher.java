/*
 * Routes a CompoundButton checked-state change to one of two static editor handlers, chosen by the
 * id fixed at construction. Id 0 goes to the plan editor, and every other id goes to the category
 * editor. The target must be of the activity type its case casts to, or the cast throws
 * ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.melvevel.ui.activity.CategoryEditor;
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

	public final int dispatchId;
	public final Activity target;

	public CheckedChangeDispatcher(Activity target, int dispatchId) {
		this.dispatchId = dispatchId;
		this.target = target;
	}

	@Override
	public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked)
	{
		switch (dispatchId) {
			case 0: {
				PlanEditorActivity.onThursdayChecked((PlanEditorActivity) target, buttonView, isChecked);
				break;
			}
			default: {
				CategoryEditor.onUserCheckedChange((CategoryEditor) target, buttonView, isChecked);
				break;
			}

		}
	}
}
