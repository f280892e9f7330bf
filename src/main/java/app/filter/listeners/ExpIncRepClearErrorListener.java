/*
 * Handles a dialog button by setting the filter's error message to the empty string, which the
 * error dismiss listener treats as nothing to report.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepClearErrorListener implements DialogInterface.OnClickListener {
    public final ExpIncRepFilter filter;

    public ExpIncRepClearErrorListener(ExpIncRepFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.filter.errorMessage = "";
    }
}
