/*
 * When dialog id 7 closes, turns the amountMatches flag into the selected item's done state and
 * then removes the dialog so it is rebuilt the next time it is shown.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepStatusDismissListener implements DialogInterface.OnDismissListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepStatusDismissListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // true marks the item done; false marks it not done and shows a warning; null, after a
        // reset or with no comparison, marks it not done silently.
        if (this.filter.amountMatches != null) {
            if (this.filter.amountMatches.booleanValue()) {
                this.filter.selectedItem.done = Boolean.valueOf(true);
            } else if (!this.filter.amountMatches.booleanValue()) {
                this.filter.selectedItem.done = Boolean.valueOf(false);
                new AlertDialog.Builder(this.filter).setMessage(2131886594).setNeutralButton(2131886787, null).show().setOwnerActivity(this.filter);
            }
        } else {
            this.filter.selectedItem.done = Boolean.valueOf(false);
        }
        this.filter.removeDialog(7);
    }
}
