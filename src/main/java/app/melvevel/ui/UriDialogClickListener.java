/*
 * Dialog listener that deletes the transaction at the given URI through its ListFilterFragment
 * owner.
 */
package app.melvevel.ui;

import android.content.DialogInterface;
import android.net.Uri;

public final class UriDialogClickListener implements DialogInterface.OnClickListener {
    public final ListFilterFragment owner;
    public final Uri uri;

    public UriDialogClickListener(ListFilterFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Runs for whichever button this listener is attached to, since which is not checked.
        this.owner.deleteTransaction(this.uri);
    }
}
