/*
 * Handles a dialog button by clearing amountMatches to null. The status dismiss listener then
 * marks the selected item not done, like a mismatch but without the warning.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepResetListener implements DialogInterface.OnClickListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepResetListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.filter.amountMatches = null;
    }
}
