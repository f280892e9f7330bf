/*
 * Binds the rows of an ExpenseSyncTask's list and groups them under date headers. The adapter
 * keeps the last bound position and that row's date in the owner's checkedPosition and pausedTime.
 * bindView compares the current row's date with the previous row's date to decide whether to show
 * the header. setViewText then adjusts each column's text for its view: an account icon, a
 * category prefix, note text, a formatted amount with a missing-rate marker, and details shown or
 * hidden. Column indexes follow the owner's query projection.
 */
package app.melvevel.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.textformat.AccountImageMapper;

import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;

import compat.AppUtils;

public final class ScheduleCursorAdapter extends SimpleCursorAdapter {

    public final ExpenseSyncTask owner;

    public ScheduleCursorAdapter(ExpenseSyncTask owner, Context context, String[] columns, int[] to) {
        super(context, R.layout.data_list_item, null, columns, to);
        this.owner = owner;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView viewById = view.findViewById(R.id.date);
        ExpenseSyncTask owner = this.owner;

        // Rows are grouped by date; the date header is shown only on the first row of each group.
        if (owner.checkedPosition + 1 != cursor.getPosition()
                && !cursor.isFirst()
                && !cursor.isBeforeFirst()) {

            // Steps back one row to read its column 7 date, then returns to the current row,
            // because super.bindView reads from the cursor's current position.
            cursor.moveToPrevious();
            owner.pausedTime = Long.valueOf(cursor.getLong(7));
            cursor.moveToNext();
        }
        owner.checkedPosition = cursor.getPosition();
        // A header is shown for the first row and for each change of date. Later rows with the
        // same date hide it.
        if (cursor.isFirst() || cursor.getLong(7) != owner.pausedTime.longValue()) {
            owner.pausedTime = Long.valueOf(cursor.getLong(7));
            viewById.setText(AppUtils.formatDate(owner.activity, cursor.getLong(7)));
            owner.applyListBackground((View) viewById.getParent());
            ((View) viewById.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) viewById.getParent()).setVisibility(View.GONE);
        }
        super.bindView(view, context, cursor);
    }

    @Override
    public void setViewText(TextView v, String text) {
        Cursor cursor = this.getCursor();
        int id = v.getId();

        ExpenseSyncTask owner = this.owner;

        if (id == R.id.primary_text) {
            // Padding is 3 times activity.scale rounded to the nearest int. For example, a scale
            // of 2 gives (int) 6.5, which is 6. It is 0 when column 5 is null.
            v.setCompoundDrawablePadding(
                    cursor.isNull(5) ? 0 : ((int) (owner.activity.scale * 3f + 0.5f))
            );
            // An icon is shown only when column 5 is set and maps to a known icon resource.
            // Otherwise any earlier drawable is cleared.
            v.setCompoundDrawablesWithIntrinsicBounds(
                    cursor.isNull(5) || AppUtils.getIconResId(AccountImageMapper.toIconType(cursor.getInt(5))) == null ?
                            null :
                            owner.getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.toIconType(cursor.getInt(5))), null),
                    null,
                    null,
                    null
            );

        } else if (v.getId() == R.id.secondary_text) {

            // Column 2, when present, is put in front of the text with " / ".
            if (!cursor.isNull(2)) {
                text = cursor.getString(2) + " / " + text;
            }

        } else if (v.getId() == R.id.notesView) {
            v.setVisibility(View.VISIBLE);

            // A column 8 value is appended after a space. Without it, a text of exactly "1" hides
            // the view, and any other text is shown as it is.
            if (!cursor.isNull(8)) {
                StringBuilder sb = app.support.AppUtils.newBuilderTwo(text, " ");
                sb.append(cursor.getString(8));
                text = sb.toString();
            } else {
                if (text.equals("1")) {
                    v.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.money) {

            final double val = cursor.getDouble(6);
            final String value = owner
                    .getAccountShortName(cursor.getString(13));

            text = AppUtils.formatAmountWithSymbol(val, value,
                    (Integer) app.support.AppUtils.getCurrencyItem(owner.activity, owner.activity, 0));

            // Clears the marker first, because a recycled row view may still carry it from an
            // earlier row.
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Marks foreign-currency amounts that have no exchange rate for their date.
            if (!cursor.getString(13).equals(
                    ((HBApp) owner.activity.getApplication())
                            .getDefaultCurrency())
                    && (cursor.isNull(14) || cursor.getDouble(14) == 0d)) {
                final Cursor ratesCur = owner.activity
                        .getContentResolver()
                        .query(com.midabex.melvevel.RateContract.contentUri,
                                AppUtils.rateColumns,
                                "MyCurrency" + "="
                                        + cursor.getLong(13) + " AND " + "MyDate" + "=" + cursor.getLong(7),
                                null, "MyDate desc, " + "MyCurrency");
                if (ratesCur != null) {
                    try {
                        if (!ratesCur.moveToFirst()) {
                            v.setCompoundDrawablesWithIntrinsicBounds(
                                    android.R.drawable.ic_menu_info_details,
                                    0, 0, 0);

                        }
                    } finally {
                        ratesCur.close();
                    }
                }
            }

        } else if (v.getId() == R.id.detailsView) {
            // Details are hidden when column 3 is null or the text is blank after trimming.
            v.setVisibility(cursor.isNull(3) || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
        }

        super.setViewText(v, text);
    }
}
