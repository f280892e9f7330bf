/*
 * Binds transfer groups and rows for AccountTransferListFragment. Each group is one MyDate value,
 * and its children are the transfers on that date, fetched through the owner with
 * CHILD_PROJECTION. The bind methods set tags, visibility and formatted text before calling the
 * superclass binding, whose setViewText calls then add account icons and skip the views already
 * formatted here.
 */
package app.melvevel.ui;

import app.textformat.DateFormatter;
import app.textformat.AccountImageMapper;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

import compat.AppUtils;

import java.util.Date;

public final class TransferGroupAdapter extends SimpleCursorTreeAdapter {

    public final AccountTransferListFragment owner;

    public TransferGroupAdapter(AccountTransferListFragment paramAccountTransferListFragment, Context paramContext, String[] paramArrayOfString1, int[] paramArrayOfInt1, String[] paramArrayOfString2, int[] paramArrayOfInt2) {
        super(paramContext, null, 2131493030, paramArrayOfString1, paramArrayOfInt1, 2131493199, paramArrayOfString2, paramArrayOfInt2);
        owner = paramAccountTransferListFragment;
    }

    public final void bindChildView(View paramView, Context paramContext, Cursor paramCursor, boolean paramBoolean) {
        TextView localTextView1 = (TextView) paramView.findViewById(R.id.cat1);
        // Image ids from columns 9 and 10 go into the account views' tags before
        // super.bindChildView, because setViewText reads those tags to choose the icon; a null
        // image clears the tag.
        if (paramCursor.isNull(9)) {
            localTextView1.setTag(null);
        } else {
            localTextView1.setTag(Integer.valueOf(paramCursor.getInt(9)));
        }

        TextView localTextView2 = (TextView) paramView.findViewById(R.id.cat2);
        if (paramCursor.isNull(10)) {
            localTextView2.setTag(null);
        } else {
            localTextView2.setTag(Integer.valueOf(paramCursor.getInt(10)));
        }

        TextView localTextView3 = (TextView) paramView.findViewById(R.id.note);
        // The note keeps visibility 8 unless column 7 holds non-blank text, in which case it gets
        // 0.
        int i = 8;
        if (!paramCursor.isNull(7)) {
            String str = paramCursor.getString(7).trim();
            if (!str.isEmpty()) {
                i = 0;
            }
        }
        localTextView3.setVisibility(i);

        TextView localTextView4 = (TextView) paramView.findViewById(R.id.val);
        double amount = paramCursor.getDouble(6);
        // The formatted amount set here is kept because setViewText ignores the val view.
        localTextView4.setText(AppUtils.formatAmountWithSymbol(amount, owner.activity.currencyShort, (Integer) app.support.AppUtils.getCurrencyItem(owner.activity, owner.activity, 0)));

        super.bindChildView(paramView, paramContext, paramCursor, paramBoolean);
    }

    public final void bindGroupView(View paramView, Context paramContext, Cursor paramCursor, boolean paramBoolean) {
        TextView localTextView = paramView.findViewById(R.id.date_value);
        // MyDate is stored in seconds and Date takes milliseconds; for example, 86400 becomes
        // 86,400,000.
        Date localDate = new Date(paramCursor.getLong(1) * 1000L);
        localTextView.setText(DateFormatter.INSTANCE.formatWeekdayDate(localDate, paramContext));
        owner.applyListBackground((View) localTextView.getParent());
        owner.applyBlackTextColor(localTextView);
        super.bindGroupView(paramView, paramContext, paramCursor, paramBoolean);
    }

    public final Cursor getChildrenCursor(Cursor paramCursor) {
        String[] arrayOfString = AccountTransferListFragment.CHILD_PROJECTION;
        // Children are the rows whose MyDate equals the group's; for example, a group value of
        // 86400 gives the selection MyDate=86400.
        String str = "MyDate=" + paramCursor.getLong(1);
        return owner.queryCursor(str, arrayOfString);
    }

    public final void setViewText(TextView paramTextView, String paramString) {
        int id = paramTextView.getId();
        // date_value and val are skipped so that raw cursor values do not overwrite the text the
        // bind methods set.
        if ((id != R.id.date_value) && (id != R.id.val)) {
            if ((id == R.id.cat1) || (id == R.id.cat2)) {
                Object tag = paramTextView.getTag();
                // Icon padding is 3 pixels scaled by density and rounded, so a scale of 2.0 gives
                // 6; it is 0 when no image tag is set.
                paramTextView.setCompoundDrawablePadding(tag == null ? 0 : (int) (3.0F * owner.activity.scale + 0.5F));
                Drawable drawable = null;
                // The drawable stays null when there is no tag or the image id maps to no icon,
                // which also clears any earlier icon on a reused view.
                if ((paramTextView.getTag() != null) && (AppUtils.getIconResId(AccountImageMapper.fromImageId((Integer) paramTextView.getTag())) != null)) {
                    Resources localResources = owner.getResources();
                    int iconResId = AppUtils.getIconResId(AccountImageMapper.fromImageId((Integer) paramTextView.getTag()));
                    drawable = localResources.getDrawable(iconResId, null);
                }
                paramTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            super.setViewText(paramTextView, paramString);
        }
    }
}
