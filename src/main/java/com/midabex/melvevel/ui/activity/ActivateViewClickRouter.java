package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.view.View;

public final class ActivateViewClickRouter implements View.OnClickListener {
	public final int kind;
	public final Activity activity;

	public ActivateViewClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Kind 0 needs an ActivateMelvevel, 1 a MelveVelActivity, any other value a Wizzard4; the
		// activity must match its kind.
		switch (kind) {
			// Kind 0 served ActivateMelvevel, which now sets its own click handlers.
			case 1:
				MelveVelActivity.onViewClick((MelveVelActivity) activity, v);
				break;
			default:
				Wizzard4.onNextClick((Wizzard4) activity, v);
				break;
		}
	}
}
