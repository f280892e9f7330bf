/*
 * Resets the ClearDB screen's answerCorrect to null, so the later dismiss handler treats the
 * dialog as cancelled and deletes nothing.
 */
package app.filter.listeners;

import android.content.DialogInterface;

import com.midabex.melvevel.filter.ClearDB;

public final class ClearDbCancelListener implements DialogInterface.OnClickListener{
    public final ClearDB db;

    public ClearDbCancelListener(ClearDB db) {
        this.db=db;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        db.answerCorrect=null;
    }
}
