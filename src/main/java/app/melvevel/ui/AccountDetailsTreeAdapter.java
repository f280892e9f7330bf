/*
 * Binds the per-account rows of an expandable list, where each group row is one account on one
 * date and its only child repeats the same row to show the detailed movement columns.
 * bindGroupView and bindChildView fill every amount view from fixed cursor column indexes and then
 * call the superclass. The superclass then routes mapped columns through setViewText, which skips
 * the amount ids and adds the account icon. A shared date header is shown only on the first row of
 * each run of equal dates, tracked through the owner fragment's checkedPosition and pausedTime
 * fields. getChildrenCursor and getGroupView hide children and the drawn expand indicator when a
 * row has no detail amounts.
 */
package app.melvevel.ui;

import app.textformat.AccountImageMapper;
import app.textformat.DateFormatter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

import java.util.Date;

public final class AccountDetailsTreeAdapter extends SimpleCursorTreeAdapter {
    public final AccountsDetailsFragment owner;
    /**
     * Captured from the first bound Other view and reused to restore its normal color after a row
     * was tinted red, because recycled views keep whatever color was last set.
     */
    public ColorStateList defaultTextColors;

    public AccountDetailsTreeAdapter(AccountsDetailsFragment fragment, Context context, String[] strArr, int[] iArr, String[] strArr2, int[] iArr2) {
        super(context, null, R.layout.group_view, strArr, iArr, R.layout.child_view, strArr2, iArr2);
        defaultTextColors = null;
        owner = fragment;
    }

    @Override
    public final void bindChildView(View view, Context context, Cursor cursor, boolean z) {
        AccountsDetailsFragment fragment = owner;
        // Each child amount row is set GONE (8) when its column is exactly 0.0, so only nonzero
        // movements are listed; a value such as 0.001 still shows.
        TextView textView2 = (TextView) view.findViewById(R.id.StartBalans);
        // Looked up once per bind and passed as the last argument of every amount format call
        // below.
        int iIntValue = ((Integer) app.support.AppUtils.getCurrencyItem(this.owner.activity, this.owner.activity, 0)).intValue();
        textView2.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(7), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView2.getParent()).setVisibility(cursor.getDouble(7) == 0.0d ? 8 : 0);
        TextView textView3 = (TextView) view.findViewById(R.id.Exchange);
        textView3.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(8), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView3.getParent()).setVisibility(cursor.getDouble(8) == 0.0d ? 8 : 0);
        TextView textView4 = (TextView) view.findViewById(R.id.AccountTransfer);
        textView4.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(9), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView4.getParent()).setVisibility(cursor.getDouble(9) != 0.0d ? 0 : 8);
        TextView textView5 = (TextView) view.findViewById(R.id.Creditors);
        textView5.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(10), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView5.getParent()).setVisibility(cursor.getDouble(10) == 0.0d ? 8 : 0);
        TextView textView6 = (TextView) view.findViewById(R.id.CreditorsBack);
        // CreditorsBack and Debtors display the negated stored value, so 50.0 in column 11 shows
        // as -50.0, while the visibility test still uses the raw column.
        textView6.setText(compat.AppUtils.formatAmountWithSymbol(-1.0d * cursor.getDouble(11), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView6.getParent()).setVisibility(cursor.getDouble(11) == 0.0d ? 8 : 0);
        TextView textView7 = (TextView) view.findViewById(R.id.Debtors);
        textView7.setText(compat.AppUtils.formatAmountWithSymbol(-1.0d * cursor.getDouble(12), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView7.getParent()).setVisibility(cursor.getDouble(12) == 0.0d ? 8 : 0);
        TextView textView8 = (TextView) view.findViewById(R.id.DebtorsBack);
        textView8.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(13), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView8.getParent()).setVisibility(cursor.getDouble(13) == 0.0d ? 8 : 0);
        // The superclass runs last, and its setViewText calls for these amount ids return early,
        // so the formatted text set above is kept.
        super.bindChildView(view, context, cursor, z);
    }

    @Override // android.widget.SimpleCursorTreeAdapter
    public final void bindGroupView(View view, Context context, Cursor cursor, boolean z) {
        AccountsDetailsFragment fragment = owner;
        int iIntValue = ((Integer) app.support.AppUtils.getCurrencyItem(this.owner.activity, this.owner.activity, 0)).intValue();
        TextView textView2 = (TextView) view.findViewById(R.id.Mydate);
        // When this row does not directly follow the last bound position, for example after a
        // scroll jump from 2 to 5, the previous row's date is read into pausedTime so the
        // comparison below is against the real neighbour. The cursor is then moved back to its own
        // row.
        if (fragment.checkedPosition + 1 != cursor.getPosition() && !cursor.isFirst() && !cursor.isBeforeFirst()) {
            cursor.moveToPrevious();
            fragment.pausedTime = Long.valueOf(cursor.getLong(3));
            cursor.moveToNext();
        }
        fragment.checkedPosition = cursor.getPosition();
        // The header is shown for the first row or when the date changes. With dates A, A, B at
        // positions 0 to 2, rows 0 and 2 show a header and row 1 hides it (GONE).
        if (cursor.isFirst() || cursor.getLong(3) != fragment.pausedTime.longValue()) {
            fragment.pausedTime = Long.valueOf(cursor.getLong(3));
            // Column 3 holds seconds and Date needs milliseconds, so 86400 becomes 86,400,000.
            textView2.setText(DateFormatter.INSTANCE.formatWeekdayDate(new Date(cursor.getLong(3) * 1000), context));
            fragment.applyListBackground((View) textView2.getParent());
            fragment.applyBlackTextColor(textView2);
            ((View) textView2.getParent()).setVisibility(0);
        } else {
            ((View) textView2.getParent()).setVisibility(8);
        }
        TextView textView3 = (TextView) view.findViewById(R.id.Account);
        // The icon id is stored as a tag before super.bindGroupView so that setViewText for the
        // Account view can read it. A null image column clears the tag.
        textView3.setTag(cursor.isNull(2) ? null : Integer.valueOf(cursor.getInt(2)));
        ((TextView) view.findViewById(R.id.Total)).setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(6), fragment.activity.currencyShort, iIntValue));
        TextView textView4 = (TextView) view.findViewById(R.id.Expenses);
        textView4.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(5), fragment.activity.currencyShort, iIntValue));
        ((TextView) view.findViewById(R.id.Incomes)).setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(4), fragment.activity.currencyShort, iIntValue));
        TextView textView5 = (TextView) view.findViewById(R.id.Other);
        // The Other row is visible only when some detail column from 7 to 13 is nonzero, which is
        // the same test that decides whether the group has a child.
        textView5.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(14), fragment.activity.currencyShort, iIntValue));
        ((LinearLayout) textView5.getParent()).setVisibility(hasAmounts(cursor).booleanValue() ? 0 : 8);
        if (defaultTextColors == null) {
            defaultTextColors = textView5.getTextColors();
        }
        // Values at or below -0.01 turn red, while -0.005 keeps the default colors.
        if (getCursor().getDouble(14) <= -0.01d) {
            textView5.setTextColor(context.getResources().getColor(androidx.appcompat.R.color.error_color_material_light));
        } else {
            textView5.setTextColor(defaultTextColors);
        }
        ((LinearLayout) textView4.getParent().getParent()).setVisibility((cursor.getDouble(4) == 0.0d && cursor.getDouble(5) == 0.0d) ? 8 : 0);
        super.bindGroupView(view, context, cursor, z);
    }

    /**
     * Returns true when any of columns 7 to 13 (StartBalans through DebtorsBack) is nonzero. Both
     * the group's Other row and the presence of a child depend on it.
     */
    public static Boolean hasAmounts(Cursor cursor) {
        return cursor.getDouble(7) != 0.0d || cursor.getDouble(8) != 0.0d || cursor.getDouble(9) != 0.0d || cursor.getDouble(10) != 0.0d || cursor.getDouble(11) != 0.0d || cursor.getDouble(12) != 0.0d || cursor.getDouble(13) != 0.0d;
    }

    @Override // android.widget.CursorTreeAdapter
    public final Cursor getChildrenCursor(Cursor cursor) {
        // Returning null gives the group zero children, and getGroupView then hides the indicator
        // image.
        if (hasAmounts(cursor).booleanValue()) {
            return ListFilterFragment.copyCursorRow(cursor);
        }
        return null;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View groupView = super.getGroupView(i, z, view, viewGroup);
        View viewFindViewById = groupView.findViewById(R.id.image);
        if (viewFindViewById != null) {
            ImageView imageView = (ImageView) viewFindViewById;
            // INVISIBLE (4) keeps the image's space so rows without children stay aligned with
            // expandable ones.
            if (getChildrenCount(i) == 0) {
                imageView.setVisibility(4);
            } else {
                AccountsDetailsFragment fragment = owner;
                // Index 1 of STATE_SETS is used when the group is expanded and index 0 when
                // collapsed. The drawable is then rendered to a bitmap for this row's image view.
                fragment.groupIndicator.setState(ListFilterFragment.STATE_SETS[z ? 1 : 0]);
                imageView.setImageBitmap(ListFilterFragment.drawableToBitmap(fragment.groupIndicator));
                imageView.setVisibility(0);
            }
        }
        return groupView;
    }

    @Override // android.widget.SimpleCursorTreeAdapter
    public final void setViewText(TextView textView, String str) {
        int id = textView.getId();
        // Amount fields are already filled in bindGroupView and bindChildView
        if (id == R.id.Expenses || id == R.id.Total || id == R.id.Other || id == R.id.Incomes || id == R.id.Creditors
                || id == R.id.CreditorsBack || id == R.id.Debtors || id == R.id.DebtorsBack || id == R.id.Exchange
                || id == R.id.AccountTransfer || id == R.id.StartBalans) {
            return;
        }
        if (id == R.id.Account) {
            Object tag = textView.getTag();
            AccountsDetailsFragment fragment = owner;
            // Padding is 3 density-scaled pixels rounded to nearest, so a scale of 2.0 gives 6.5,
            // which becomes 6. Rows without an icon get no padding.
            textView.setCompoundDrawablePadding(tag == null ? 0 : (int) ((fragment.activity.scale * 3.0f) + 0.5f));
            // The image id is mapped through AccountImageMapper and then getIconResId. A null at
            // either step leaves the view without a left drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(textView.getTag() == null ? null : (compat.AppUtils.getIconResId(AccountImageMapper.map((Integer) textView.getTag())) == null ? null : fragment.getResources().getDrawable(compat.AppUtils.getIconResId(AccountImageMapper.map((Integer) textView.getTag())).intValue(), null)), null, null, null);
        }
        super.setViewText(textView, str);
    }
}
