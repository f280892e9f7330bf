/*
 * When dialog id 8 closes, removes it and reports the error state in a message dialog. A null
 * error message shows one fixed message, and a non-empty one shows another message followed by the
 * error text.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepErrorDismissListener implements DialogInterface.OnDismissListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepErrorDismissListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // removeDialog discards the cached dialog, so the next showDialog(8) builds it again.
        this.filter.removeDialog(8);
        if (this.filter.errorMessage == null) {
            new AlertDialog.Builder(this.filter).setMessage(this.filter.getText(2131886593).toString()).setNeutralButton(2131886787, null).show().setOwnerActivity(this.filter);
        } else if (this.filter.errorMessage.length() > 0) {
            new AlertDialog.Builder(this.filter).setMessage(this.filter.getText(2131886601).toString() + " " + this.filter.errorMessage).setNeutralButton(2131886787, null).show().setOwnerActivity(this.filter);
        }
    }
}
