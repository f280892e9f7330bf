package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.view.View;

public final class WizardViewClickRouter implements View.OnClickListener {
	public final int kind;
	public final Activity activity;

	public WizardViewClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same layout as ActivateViewClickRouter: 0 for ActivateMelvevel, 1 for MelveVelActivity,
		// otherwise Wizzard4, each routed to a different handler.
		switch (kind) {
			// Kind 0 served ActivateMelvevel, which now sets its own click handlers.
			case 1:
				MelveVelActivity.onViewClick((MelveVelActivity) activity, v);
				break;
			default:
				Wizzard4.onSkipClick((Wizzard4) activity, v);
				break;
		}
	}
}
