/*
 * Dialog click listener that hands every button press, with its dialog and button index, to
 * BaseActivity.ignoreDialogResult.
 */
package com.midabex.melvevel.ui.activity;

import android.content.DialogInterface;

public final class BaseActivityClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.ignoreDialogResult(dialog, which);
    }
}
