/*
 * Runs when dialog 8 of the ClearDB screen closes: it discards that dialog and reports the outcome
 * held in db.enteredPassword.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midabex.melvevel.filter.ClearDB;

public final class ClearDbDismissListener implements DialogInterface.OnDismissListener{
    public final ClearDB db;

    public ClearDbDismissListener(ClearDB db) {
        this.db=db;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int i=ClearDB.DEFAULT_ID;

        // Removing the cached dialog makes a later showDialog(8) build a fresh one rather than
        // reuse the old input.
        db.removeDialog(8);

        if (db.enteredPassword != null) {
            String result;

            // An empty password shows nothing; a non-empty one is appended after a space to the
            // message text.
            if (db.enteredPassword.length() > 0) {
                result = db.getText(2131886601).toString() + " " + db.enteredPassword;

                new AlertDialog.Builder(db)
                        .setMessage(result)
                        .setNeutralButton(2131886787, null)
                        .show().setOwnerActivity(db);
            }
        } else {
            // A null enteredPassword gets its own message instead of the password.
            String result = db.getText(2131886593).toString();

            new AlertDialog.Builder(db)
                    .setMessage(result)
                    .setNeutralButton(2131886787, null)
                    .show().setOwnerActivity(db);
        }
    }
}
