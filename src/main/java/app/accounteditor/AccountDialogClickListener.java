/*
 * Forwards each dialog button click, with its dialog and button index, unchanged to
 * AccountEditorActivity.onDialogClick and keeps no state of its own.
 */
package app.accounteditor;

import android.content.DialogInterface;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AccountEditorActivity.onDialogClick(dialogInterface, which);
    }
}
