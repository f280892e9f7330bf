/*
 * Spinner adapter for the transfer filter that draws an icon left of each row's text, picked from
 * the integer in cursor column 2.
 */
package app.filter.listeners;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.textformat.AccountImageMapper;

import com.midabex.melvevel.filter.TransferFilter;

import compat.AppUtils;

public final class TransferCategoryCursorAdapter extends SimpleCursorAdapter {
    public final TransferFilter filter;

    public TransferCategoryCursorAdapter(TransferFilter filter, TransferFilter context, Cursor c, String[] fld, int[] to) {
        super(context, android.R.layout.simple_spinner_item, c, fld, to);
        this.filter = filter;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        TextView text = (TextView) view;

        text.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // With a non-null column 2 the gap is filter.scale * 3 + 0.5 truncated: scale 1.5 gives
        // (int) 5.0 = 5; with a null column it is zero.
        text.setCompoundDrawablePadding(cursor.isNull(2)?0:((int) (filter.scale * 3 + 0.5f)));
        // The icon id comes from mapping column 2 through AccountImageMapper.mapImageIndex and
        // AppUtils.getIconResId, and a null result at either step shows no icon.
        text.setCompoundDrawablesWithIntrinsicBounds(cursor.isNull(2)?null:(AppUtils.getIconResId(AccountImageMapper.mapImageIndex(cursor.getInt(2))) == null) ? null : filter.getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.mapImageIndex(cursor.getInt(2))).intValue()), null, null, null);

        // The parent binding runs last and sets the row's text from the mapped columns.
        super.bindView(view, context, cursor);
    }
}
