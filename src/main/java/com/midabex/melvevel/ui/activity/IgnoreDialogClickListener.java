package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

/** A dialog button of the category editor that only closes the dialog. */
public final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CategoryEditor.onIgnoreDialogClick(dialog, which);
    }
}
