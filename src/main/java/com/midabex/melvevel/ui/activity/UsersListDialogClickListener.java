/*
 * Dialog button listener that passes the dialog and the button index to
 * BaseActivity.ignoreDialogResult.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

public final class UsersListDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity.ignoreDialogResult(dialogInterface, i);
    }
}
