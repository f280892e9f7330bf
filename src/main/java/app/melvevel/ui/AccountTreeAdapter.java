/*
 * Binds account rows to an expandable list in which each group that has any amount gets a child
 * cursor copied from that same row. bindGroupView fills the icon, name, balance, credit and stock
 * figures, and on its first call captures the normal and dimmed text colors that bindChildView and
 * the two recursive color walkers reuse for every later row. Both bind methods format the amounts
 * themselves and hide rows whose value is zero, while setViewText keeps the superclass from
 * overwriting those views with raw column strings. A non-zero column 17 dims the whole row.
 */
package app.melvevel.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.midabex.melvevel.R;

import app.support.AppUtils;
import app.textformat.AccountImageMapper;

public final class AccountTreeAdapter extends SimpleCursorTreeAdapter {

    public static final int NO_FLAGS = 0;

    /**
     * Supplies the activity (currency, screen scale, drawables), shortListMode, intentUri and the
     * groupIndicator drawable used while binding.
     */
    public final AccountsListFragment owner;

    /**
     * Both stay null until the first bindGroupView copies them from the balance view; dimColors is
     * the same list at alpha 70 of 255.
     */
    public ColorStateList origColors = null, dimColors = null;

    /**
     * The superclass starts with a null group cursor, so no rows appear until a cursor is supplied
     * later.
     */
    public AccountTreeAdapter(AccountsListFragment owner, Context ctx, int groupLayout, String[] groupFrom, int[] groupTo, int childLayout, String[] childFrom, int[] childTo) {
        super(ctx, null, groupLayout, groupFrom, groupTo,
                childLayout, childFrom, childTo);

        this.owner = owner;
    }

    // True if any amount column is non-zero; with all of them zero, only the two balance columns count, and only in short list mode
    public final Boolean hasAmounts(Cursor cursor) {
        // The comparisons are exact, so a rounding residue such as 0.001 counts as an amount; the
        // result also decides whether getChildrenCursor gives the group a child and whether the
        // credit row is shown.
        if (cursor.getDouble(5) == 0
                && cursor.getDouble(10) == 0
                && cursor.getDouble(11) == 0
                && cursor.getDouble(12) == 0
                && cursor.getDouble(13) == 0
                && cursor.getDouble(14) == 0
                && cursor.getDouble(15) == 0) {
            return this.owner.shortListMode && ((cursor.getDouble(7) != 0) || (cursor.getDouble(6) != 0));
        }
        return Boolean.TRUE;
    }

    /**
     * Walks the view tree depth first: every TextView, including subclasses, gets the dimmed
     * colors, groups are recursed, and any other view is left as it is.
     */
    public final void applyDimColor(View child) {
        if (child instanceof TextView)
            ((TextView)child).setTextColor(this.dimColors);
        else if (child instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) child).getChildCount(); ++k)
                applyDimColor(((ViewGroup) child).getChildAt(k));
    }

    /**
     * Mirror of applyDimColor that restores the captured original colors.
     */
    public final void applyNormalColor(View child) {
        if (child instanceof TextView)
            ((TextView)child).setTextColor(this.origColors);
        else if (child instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup)child).getChildCount(); ++k)
                applyNormalColor(((ViewGroup)child).getChildAt(k));
    }

    @Override
    public final void bindChildView(View view, Context ctx, Cursor cursor, boolean isLastChild) {
        // Read once per bind and passed to every amount format below.
        int currencyItem = (Integer)AppUtils.getCurrencyItem(this.owner.activity, this.owner.activity, 0);
        TextView tv = (TextView) view.findViewById(R.id.exprem_child_balance_epn);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(5), this.owner.activity.currencyShort, currencyItem));
        LinearLayout ll = (LinearLayout) tv.getParent();
        // Each amount sits in its own LinearLayout, which is hidden when the value is exactly zero
        // and shown otherwise, so a recycled view never keeps an old row's visibility.
        ll.setVisibility(cursor.getDouble(5) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_income);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(10), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(10) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_expence);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(11), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(11) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_remains_initial);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(12), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(12) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_expence_new);
        // Columns 13 and 14 are shown negated: a stored 25.0 is formatted as -25.0, and a stored
        // -8.0 as 8.0.
        tv.setText(compat.AppUtils.formatAmountWithSymbol(-1 * cursor.getDouble(13), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(13) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_income_new);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(-1 * cursor.getDouble(14), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(14) == 0 ? View.GONE : View.VISIBLE);
        tv = (TextView) view.findViewById(R.id.exprem_child_remains);
        tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(15), this.owner.activity.currencyShort, currencyItem));
        ll = (LinearLayout) tv.getParent();
        ll.setVisibility(cursor.getDouble(15) == 0 ? View.GONE : View.VISIBLE);
        // The stock and received rows are only filled in short list mode; otherwise they are not
        // touched here.
        if(this.owner.shortListMode) {
            tv = (TextView) view.findViewById(R.id.exprem_child_balance_btnstock);
            tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(7), this.owner.activity.currencyShort, currencyItem));
            ll = (LinearLayout) tv.getParent();
            ll.setVisibility(cursor.getDouble(7) == 0 ? View.GONE : View.VISIBLE);
            tv = (TextView) view.findViewById(R.id.exprem_child_balance_btnreceivedvabucket);
            tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(6), this.owner.activity.currencyShort, currencyItem));
            ll = (LinearLayout) tv.getParent();
            ll.setVisibility(cursor.getDouble(6) == 0 ? View.GONE : View.VISIBLE);
        }
        // Colors are set after all texts, so the dim or normal state covers every TextView in the
        // child.
        if (cursor.getInt(17) == 0) {
            this.applyNormalColor(view);
        } else {
            this.applyDimColor(view);
        }
        // The superclass then binds the mapped columns through setViewText, which skips the amount
        // views filled above.
        super.bindChildView(view, ctx, cursor, isLastChild);
    }

    @Override
    public final void bindGroupView(View view, Context ctx, Cursor cursor, boolean isExpanded) {
        Uri uri;
        int currencyItem = (Integer)AppUtils.getCurrencyItem(this.owner.activity, this.owner.activity, 0);
        TextView vv = (TextView)view.findViewById(R.id.exprem_image);
        // Without the image view nothing is bound at all, not even the superclass mapping.
        if (vv == null)
            return;
        // Column 9 is mapped to a drawable resource; a null result becomes 0, which means no icon.
        Integer imgIdx = compat.AppUtils.getIconResId(AccountImageMapper.resolve(cursor.getInt(9)));
        Log.d("debug", "imgIdx = " + imgIdx);
        if (imgIdx == null)
            imgIdx = 0;
        Drawable tmpDr = null;
        if (!cursor.isNull(9)) {
            // Converts 3 dp to pixels with rounding: at scale 1.5 it gives 0.5 + 4.5 = 5.0, so 5
            // px; at scale 2.0 it gives 6.5, so 6 px.
            vv.setCompoundDrawablePadding((int)(0.5f + 3.0f * this.owner.activity.scale));
            tmpDr = imgIdx == 0 ? null : this.owner.activity.getDrawable(imgIdx);
            // For a dimmed row the icon is redrawn as a bitmap drawable at alpha 70; normal rows
            // use the drawable as loaded.
            if (!(tmpDr == null || cursor.getInt(17) == 0)) {
                tmpDr = new BitmapDrawable(this.owner.getResources(), ListFilterFragment.drawableToBitmap(tmpDr));
                tmpDr.setAlpha(70);
            }
        } else
            tmpDr = null;
        vv.setCompoundDrawablesWithIntrinsicBounds(tmpDr, null, null, null);
        vv.setText(cursor.getString(4));

        TextView txtDebt = (TextView)view.findViewById(R.id.exprem_group_balance);
        // The colors are captured from the first balance view bound and then shared by every row,
        // group and child alike.
        if (this.origColors == null) {
            this.origColors = txtDebt.getTextColors();
            this.dimColors = this.origColors.withAlpha(70);
        }
        boolean isShade = (cursor.getInt(17)==0?false:true);

        if (isShade)
            this.applyDimColor(view);
        else
            this.applyNormalColor(view);

        String displayCur = this.owner.activity.currencyShort;

        vv = txtDebt;
        vv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(8), displayCur, currencyItem));

        // Only balances of -0.01 or below turn red, so -0.004 keeps the normal color; the red is
        // given alpha 70 on dimmed rows and 255 otherwise.
        if (this.getCursor().getDouble(8) <= -0.01) {
            vv.setTextColor(ColorUtils.setAlphaComponent(ctx.getResources().getColor(R.color.colorRed), isShade ? 70 : 255));
        } else
            vv.setTextColor(isShade ? this.dimColors : this.origColors);

        // The layout in use decides the branch: with a stock view the row shows stock, received
        // and credit figures and is clickable itself, without one the menu button is wired
        // instead.
        TextView stockView = (TextView)view.findViewById(R.id.exprem_child_balance_btnstock);
        TextView tv;
        if (stockView != null) {
            stockView.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(7), displayCur, currencyItem));
            tv = (TextView)view.findViewById(R.id.exprem_child_balance_btnreceivedvabucket);
            tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(6), displayCur, currencyItem));
            // The click target is the container three levels above the received amount; its tag is
            // intentUri with the row id from column 0 appended.
            LinearLayout ll = (LinearLayout)tv.getParent().getParent().getParent();
            ll.setTag(ContentUris.withAppendedId(this.owner.intentUri, cursor.getLong(0)));
            ll.setOnClickListener(new MenuClickListener(0, this));
            ll.setOnLongClickListener(new NoOpLongClickListener());

            tv = (TextView)view.findViewById(R.id.exprem_group_credit);
            tv.setText(compat.AppUtils.formatAmountWithSymbol(cursor.getDouble(16), displayCur, currencyItem));
            ll = (LinearLayout)tv.getParent();
            ll.setVisibility(!this.hasAmounts(cursor).booleanValue() ? View.GONE : View.VISIBLE);

            // Credits between -0.01 and 0.01 exclusive are displayed as a formatted 0.0, so -0.004
            // reads as zero rather than as a tiny signed value.
            if (this.getCursor().getDouble(16) <= -0.01) {
                tv.setTextColor(ColorUtils.setAlphaComponent(ctx.getResources().getColor(R.color.colorRed), isShade ? 70 : 255));
            } else if (this.getCursor().getDouble(16) >= 0.01) {
                tv.setTextColor(isShade ? this.dimColors : this.origColors);
            } else {
                tv.setTextColor(isShade ? this.dimColors : this.origColors);
                tv.setText(compat.AppUtils.formatAmountWithSymbol(0.0 , displayCur, currencyItem));
            }

            ll = (LinearLayout)stockView.getParent().getParent();
            // The stock block is hidden only when both column 7 and column 6 are exactly zero.
            ll.setVisibility((cursor.getDouble(7) != 0) || (cursor.getDouble(6) != 0) ? View.VISIBLE : View.GONE);

        } else {
            ImageButton imgButton = (ImageButton)view.findViewById(R.id.exprem_btnMenu);
            // Tags the menu button with the same id-based URI that its click listener receives
            // along with this adapter.
            uri = ContentUris.withAppendedId(this.owner.intentUri, cursor.getLong(0));
            imgButton.setTag(uri);
            imgButton.setOnClickListener(new ViewClickListener(0, this));
        }

        tv = (TextView)view.findViewById(R.id.exprem_group_note);
        // The note view is shown only when column 3 is non-null and not blank after trimming; "  "
        // hides it.
        tv.setVisibility(cursor.isNull(3) || cursor.getString(3).trim().isEmpty() ? View.GONE : View.VISIBLE);

        super.bindGroupView(view, ctx, cursor, isExpanded);
    }

    /**
     * Returning null gives the group no children, which makes getGroupView hide the expander icon.
     */
    @Override
    public final Cursor getChildrenCursor(Cursor groupCursor) {
        Boolean flag = hasAmounts(groupCursor);
        if (flag.booleanValue()) {
            return ListFilterFragment.copyCursorRow(groupCursor);
        }
        return null;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View group = super.getGroupView(groupPosition, isExpanded, convertView, parent);

        ImageView iv = (ImageView) group.findViewById(R.id.prem_expander);
        if (iv != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without children
            // stay aligned.
            if (getChildrenCount(groupPosition) == 0) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                // The indicator is set to its expanded or collapsed state and drawn into a bitmap
                // for this row's ImageView.
                this.owner.groupIndicator.setState(ListFilterFragment.STATE_SETS[isExpanded ? 1 : 0]);
                Bitmap bitmap = ListFilterFragment.drawableToBitmap(this.owner.groupIndicator);
                iv.setImageBitmap(bitmap);
                iv.setVisibility(View.VISIBLE);
            }
        }

        ImageButton imgButton = (ImageButton)group.findViewById(R.id.exprem_btnMenu);
        if (imgButton != null) {
            // Making the button non-focusable leaves row clicks to the list, so tapping the row
            // still expands or collapses the group; the button shows only while the group is
            // expanded.
            imgButton.setFocusable(false);
            imgButton.setFocusableInTouchMode(false);
            imgButton.setVisibility(!isExpanded?View.GONE:View.VISIBLE);
        }
        return group;
    }

    @Override
    public final void setViewText(TextView v, String text) {
        int vID = v.getId();
        // amounts and the image label are filled in bindGroupView/bindChildView
        if (!(vID == R.id.exprem_child_balance_btnstock
                || vID == R.id.exprem_group_balance
                || vID == R.id.exprem_group_credit
                || vID == R.id.exprem_child_balance_btnreceivedvabucket
                || vID == R.id.exprem_child_remains_initial
                || vID == R.id.exprem_child_expence_new
                || vID == R.id.exprem_child_income_new
                || vID == R.id.exprem_child_remains
                || vID == R.id.exprem_child_income
                || vID == R.id.exprem_child_expence
                || vID == R.id.exprem_child_balance_epn
                || vID == R.id.exprem_image
        )) {
            // Views not in the list above receive the raw column string from the superclass.
            super.setViewText(v, text);
        }
    }
}
