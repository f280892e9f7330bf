/*
 * Dialog button listener whose click does nothing at all.
 */
package app.melvevel.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
    }
}
