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
		// Every remaining kind expects a SyncActivity.
		switch (kind) {
			// Kind 0 served the activation screen, which now sets its own dialog handler.
			default:
				((SyncActivity) activity).onFinishDialogClick(dialog, which);
				break;
		}
	}
}
