/*
 * Runs when dialog 7 of the ClearDB screen closes and acts on db.answerCorrect: true adds
 * passwordUserId to userIds and calls deleteUsers, false shows an alert, null does nothing.
 */
package app.filter.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.midabex.melvevel.filter.ClearDB;

public final class ClearDbResultDismissListener implements DialogInterface.OnDismissListener{
    public final ClearDB db;

    public ClearDbResultDismissListener(ClearDB db) {
        this.db=db;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (db.answerCorrect!=null) {
            if (db.answerCorrect) {
                db.userIds.add(db.passwordUserId);
                db.deleteUsers();
            } else if (!db.answerCorrect) {
                new AlertDialog.Builder(db)
                        .setMessage(2131886594)
                        .setNeutralButton(2131886787, null)
                        .show().setOwnerActivity(db);
            }
        }

        // Clearing the dialog and answerCorrect on every dismiss stops a stale answer from
        // triggering a deletion the next time the dialog closes.
        db.removeDialog(7);
        db.answerCorrect=null;
    }
}
