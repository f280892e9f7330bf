/*
 * Passes each click on the upload confirmation dialog, with its button index, to
 * SyncActivity.UploadSyncFile.handleDialogResult.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

public final class UploadConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SyncActivity.UploadSyncFile.handleDialogResult(dialogInterface, i);
    }
}
