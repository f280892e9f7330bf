/*
 * Dialog cancel listener that passes the cancelled dialog to MelveVelActivity.onDialogCancelled
 * and does nothing else.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

/**
 * Forwards dialog cancellation to MelveVelActivity.onDialogCancel.
 */
public final class MelveVelCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MelveVelActivity.onDialogCancelled(dialogInterface);
    }
}
