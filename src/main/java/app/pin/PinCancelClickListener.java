/*
 * Handles the negative button of the PIN dialog by dismissing it without reporting anything to the
 * host activity.
 */
package app.pin;

import android.content.DialogInterface;

import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;

public final class PinCancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {

        AccountEditorActivity activity = AccountPinDialogFragment.editorActivity;
        dialog.dismiss();
    }
}
