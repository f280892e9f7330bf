/*
 * Checks the typed text against db.remindAnswer and, only on an exact match, copies db.password
 * into db.enteredPassword.
 */
package app.filter.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.midabex.melvevel.filter.ClearDB;

public final class ClearDbConfirmListener implements DialogInterface.OnClickListener {

    public final ClearDB db;
    public final EditText input;

    public ClearDbConfirmListener(ClearDB db, EditText input) {
        this.db=db;
        this.input=input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int i=ClearDB.DEFAULT_ID;

        // A mismatch leaves enteredPassword unchanged, and ClearDbDismissListener later reports
        // whatever value it holds.
        if (input.getText().toString().equals(db.remindAnswer))
            db.enteredPassword=db.password;
    }
}
