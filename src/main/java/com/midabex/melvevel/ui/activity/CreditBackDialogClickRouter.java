package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;

/**
 * Dispatches dialog clicks to the handler selected by {@code kind}.
 */
public final class CreditBackDialogClickRouter implements DialogInterface.OnClickListener {
	public final int kind;
	public final Activity activity;

	public CreditBackDialogClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Negative-button counterpart of CreditorDialogClickRouter: kind 0 needs a
		// CreditorsEditor, any other kind a VelvoRoActivity, or the cast throws
		// ClassCastException.
		switch (kind) {
			case 0:
				CreditorsEditor.onNegativeDialogClick((CreditorsEditor) activity, dialog, which);
				break;
			default:
				VelvoRoActivity.onRestLessDialogNegative((VelvoRoActivity) activity, dialog, which);
				break;
		}
	}
}
