package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

public final class SyncDialogClickRouter implements DialogInterface.OnClickListener {
	public final int kind;
	public final Activity activity;

	public SyncDialogClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Kind 0 expects an ActivateMelvevel, every other kind a SyncActivity; the activity passed
		// in must match.
		switch (kind) {
			case 0:
				ActivateMelvevel.onPermissionDialogOk((ActivateMelvevel) activity, dialog, which);
				break;
			default:
				((SyncActivity) activity).onFinishDialogClick(dialog, which);
				break;
		}
	}
}
