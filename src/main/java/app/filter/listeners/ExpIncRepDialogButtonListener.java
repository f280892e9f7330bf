/*
 * Handles a view click by first running the dialog's negative button (-2 is
 * DialogInterface.BUTTON_NEGATIVE) and then asking the filter activity to show dialog id 8.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.midabex.melvevel.filter.ExpIncRepFilter;

public final class ExpIncRepDialogButtonListener implements View.OnClickListener {
    public final ExpIncRepFilter filter;
    public final AlertDialog dialog;

    public ExpIncRepDialogButtonListener(ExpIncRepFilter filter, AlertDialog alertDialog) {
        this.filter = filter;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Runs the negative button's listener before dialog 8 opens, so its effects are already
        // applied by then.
        this.dialog.getButton(-2).callOnClick();
        this.filter.showDialog(8);
    }
}
