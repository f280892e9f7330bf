package com.midabex.melvevel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoActivity;

/**
 * Dispatches dialog clicks by kind: 0 goes to the CreditorsEditor positive handler, every other
 * value to VelvoRoActivity, so the activity must match that type.
 */
public final class CreditorDialogClickRouter implements DialogInterface.OnClickListener {
	public final int kind;
	public final Activity activity;

	public CreditorDialogClickRouter(Activity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				CreditorsEditor.onPositiveDialogClick((CreditorsEditor) activity, dialog, which);
				break;
			default:
				VelvoRoActivity.onRestLessDialogPositive((VelvoRoActivity) activity, dialog, which);
				break;
		}
	}
}
