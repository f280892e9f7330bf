/*
 * Handles the confirm button of a category removal dialog. The target URI is the owner's intentUri
 * with the context-menu row id appended, so id 7 gives a URI ending in /7. When the checkbox is
 * checked at click time, the row is kept and flagged Hidden=1. Otherwise it is deleted through the
 * ContentResolver, and which related rows go with it is left to the provider.
 */
package app.melvevel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.CheckBox;

public final class HideOrDeleteListener
        implements DialogInterface.OnClickListener {
    public HideOrDeleteListener(CategoryListFragment owner, AdapterView.AdapterContextMenuInfo info, CheckBox hide) {
        this.owner = owner;
        this.info = info;
        this.hideCheckBox = hide;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = ContentUris.withAppendedId(this.owner.intentUri, this.info.id);
        if (this.hideCheckBox.isChecked()) {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("Hidden", Integer.valueOf(1));
            this.owner.activity.getContentResolver().update(uri, localContentValues, null, null);
        } else {
            this.owner.activity.getContentResolver().delete(uri, null, null);
        }
    }

    public final AdapterView.AdapterContextMenuInfo info;

    public final CheckBox hideCheckBox;
    public final CategoryListFragment owner;
}
