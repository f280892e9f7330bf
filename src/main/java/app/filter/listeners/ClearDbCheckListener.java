/*
 * Compares the typed text with db.password and stores the outcome in db.answerCorrect as true or
 * false.
 */
package app.filter.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.midabex.melvevel.filter.ClearDB;

public final class ClearDbCheckListener implements DialogInterface.OnClickListener {
    public final ClearDB db;
    public final EditText input;

    public ClearDbCheckListener(ClearDB db, EditText input) {
        this.db=db;
        this.input=input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        int i=ClearDB.DEFAULT_ID;

        // The match is exact and case-sensitive, and the non-null result lets
        // ClearDbResultDismissListener act on it: true deletes, false alerts.
        db.answerCorrect = input.getText().toString().equals(db.password);
    }
}
