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
		// Kind 0 expects an ActivateMelvevel, any other kind a CategoryEditor; a mismatched
		// activity fails the cast when clicked.
		switch (kind) {
			case 0:
				ActivateMelvevel.onRestartDialogOk((ActivateMelvevel) activity, dialog, which);
				break;
			default:
				CategoryEditor.onClearPasswordClick((CategoryEditor) activity, dialog, which);
				break;
		}
	}
}
