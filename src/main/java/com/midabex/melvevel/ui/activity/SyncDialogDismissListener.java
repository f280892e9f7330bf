/*
 * Dialog click listener that forwards each button press, with dialog and button index, to
 * SyncActivity.onNoOpDialogClick.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

public final class SyncDialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SyncActivity.onNoOpDialogClick(dialog, which);
	}
}
