package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivateDialogClickRouter implements DialogInterface.OnClickListener {
	public final int kind;
	public final Activity activity;

	public ActivateDialogClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Every kind expects a CategoryEditor; a mismatched activity fails the cast when clicked.
		// Kind 0 served a screen that now sets its own dialog handler.
		switch (kind) {
			default:
				CategoryEditor.onClearPasswordClick((CategoryEditor) activity, dialog, which);
				break;
		}
	}
}
