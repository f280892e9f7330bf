/*
 * Binds cursor columns to row views through SimpleCursorAdapter, then recolors each bound text
 * view when the adapter was built for the black theme.
 */
package com.midabex.melvevel.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/** The users list's rows: the user's name, in light text on the black theme. */
public class UserCursorAdapter extends SimpleCursorAdapter {
    private final boolean blackTheme;

    public UserCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, boolean blackTheme) {
        // FLAG_AUTO_REQUERY makes the adapter requery its cursor on the UI thread whenever the
        // content changes.
        super(context, layout, c, from, to, FLAG_AUTO_REQUERY);
        this.blackTheme = blackTheme;
    }

    @Override
    public void setViewText(TextView v, String text) {
        super.setViewText(v, text);
        // Set after super so it overrides the layout's color; blackTheme is fixed for each
        // adapter, so recycled rows never mix colors.
        if (blackTheme) v.setTextColor(Color.WHITE);
    }
}
