package app.melvevel.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * "OK" of the category list's delete question: with the box ticked the row is only hidden,
 * otherwise it is deleted; the list is then reloaded.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final CategoryListFragment fragment;
    public final AdapterView.AdapterContextMenuInfo info;
    public final CheckBox hideCheckBox;

    public PositiveClickListener(CategoryListFragment fragment, AdapterView.AdapterContextMenuInfo info, CheckBox hideCheckBox) {
        this.fragment = fragment;
        this.info = info;
        this.hideCheckBox = hideCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = ContentUris.withAppendedId(fragment.intentUri, info.id);
        if (hideCheckBox.isChecked()) {
            ContentValues values = new ContentValues();
            values.put("Hidden", 1);
            fragment.activity.getContentResolver().update(uri, values, null, null);
        } else {
            fragment.activity.getContentResolver().delete(uri, null, null);
        }
        fragment.onResultRefresh();
    }
}
