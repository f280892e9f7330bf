package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.widget.CompoundButton;

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;

/**
 * Dispatches checked changes to the handler selected by {@code kind}.
 */
public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Activity activity;

	public CheckedChangeRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Kind 0 requires the activity to be an AccountFilter; any other value casts it to
		// CurrencyEditorActivity, so a mismatched pair throws ClassCastException on the first
		// toggle.
		switch (kind) {
			case 0:
				((AccountFilter) activity).onDateFromToggled(buttonView, isChecked);
				break;
			default:
				CurrencyEditorActivity.onSwitchCheckedChanged((CurrencyEditorActivity) activity, buttonView, isChecked);
				break;
		}
	}
}
