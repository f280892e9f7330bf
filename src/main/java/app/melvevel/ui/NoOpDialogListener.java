/*
 * Dialog click listener whose onClick is empty, so the dialog and the pressed button are ignored.
 */
package app.melvevel.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
