/*
 * Dialog button listener that passes the dialog and the pressed button index to
 * UserEditor.onDeleteDialogClick.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

public final class UserEditorDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserEditor.onDeleteDialogClick(dialogInterface, i);
    }
}
