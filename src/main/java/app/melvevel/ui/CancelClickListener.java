package app.melvevel.ui;

import android.content.DialogInterface;

/** "Cancel" of the category list's delete question: the dialog closes and nothing changes. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
