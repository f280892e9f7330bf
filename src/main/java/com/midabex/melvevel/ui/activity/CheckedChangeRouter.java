package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.widget.CompoundButton;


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
		// Kind 0 requires the activity to be an AccountFilter.
		switch (kind) {
			case 0:
				((AccountFilter) activity).onDateFromToggled(buttonView, isChecked);
				break;
			// The other kinds served the currency editor, which now sets its own handlers.
		}
	}
}
