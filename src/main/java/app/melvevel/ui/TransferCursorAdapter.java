/*
 * Binds transfer rows to list items and groups them by date, showing the date header inside a row
 * only when that row's date differs from the previous row's. The grouping state lives in the
 * fragment's checkedPosition and pausedTime fields, so binding order matters. Text views also get
 * per-view handling for account icons, the amount format and note visibility.
 */
package app.melvevel.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import compat.AppUtils;
import app.textformat.AccountImageMapper;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.BaseActivity;

public final class TransferCursorAdapter extends SimpleCursorAdapter {
    public final TransferListFragment fragment;


    public TransferCursorAdapter(TransferListFragment transferListFragment, Context context, String[] strArr, int[] iArr) {
        // The adapter starts without a cursor. The fragment's asynchronous query supplies one
        // later.
        super(context, R.layout.transfer_list_item, null, strArr, iArr);
        this.fragment = transferListFragment;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = (TextView) view.findViewById(R.id.transferDate);
        ListFilterFragment baseListFragment = this.fragment;
        // When this row does not directly follow the last bound position, pausedTime is reloaded
        // from the previous row. The header test then compares against the real neighbour, for
        // example after scrolling upward.
        if (!(baseListFragment.checkedPosition + 1 == cursor.getPosition() || cursor.isFirst() || cursor.isBeforeFirst())) {
            cursor.moveToPrevious();
            baseListFragment.pausedTime = Long.valueOf(cursor.getLong(5));
            cursor.moveToNext();
        }
        baseListFragment.checkedPosition = cursor.getPosition();
        // Column 5 is MyDate in the fragment's projection. The first row always gets a header, and
        // later rows get one only when their date changes.
        if (cursor.isFirst() || cursor.getLong(5) != baseListFragment.pausedTime.longValue()) {
            baseListFragment.pausedTime = Long.valueOf(cursor.getLong(5));
            textView.setText(AppUtils.formatDate(baseListFragment.activity, Long.valueOf(cursor.getLong(5))));
            baseListFragment.applyListBackground((View) textView.getParent());
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) textView.getParent()).setVisibility(View.GONE);
        }
        // Runs after the header decision, and the base class then fills the mapped text views
        // through setViewText.
        super.bindView(view, context, cursor);
    }

    @Override
    public void setViewText(TextView textView, String str) {
        Cursor cursor = getCursor();
        if (textView.getId() == R.id.transferListDstAccount) {
            // Adds a padding of 3 density-scaled pixels, rounded, only when the image column has a
            // value. At scale 2.0 this gives (int) 6.5 = 6. Column 9 is AccountIn_image.
            textView.setCompoundDrawablePadding(cursor.isNull(9) ? 0 : (int) ((this.fragment.activity.scale * 3.0f) + 0.5f));
            TransferListFragment transferListFragment = this.fragment;
            Drawable drawable = null;

            // No icon is drawn when the image id is null or maps to no icon resource.
            if (!cursor.isNull(9) && AppUtils.getIconResId(AccountImageMapper.fromId(cursor.getInt(9))) != null) {
                drawable = transferListFragment.getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.fromId(cursor.getInt(9))).intValue(), null);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (textView.getId() == R.id.transferListSrcAccount) {
            // Same rule for the source account, using column 10, AccountOut_image.
            textView.setCompoundDrawablePadding(cursor.isNull(10) ? 0 : (int) ((this.fragment.activity.scale * 3.0f) + 0.5f));
            TransferListFragment transferListFragment2 = this.fragment;
            textView.setCompoundDrawablesWithIntrinsicBounds(!cursor.isNull(10) && AppUtils.getIconResId(AccountImageMapper.fromId(cursor.getInt(10))) != null ? transferListFragment2.getResources().getDrawable(AppUtils.getIconResId(AccountImageMapper.fromId(cursor.getInt(10))).intValue(), null) : null, null, null, null);
        } else if (textView.getId() == R.id.transferListAmount) {
            double d = cursor.getDouble(6);
            BaseActivity baseActivity = this.fragment.activity;
            // The amount text is rebuilt from column 6 (MyMoney) with the currency setting,
            // replacing the string the base adapter passed in.
            str = AppUtils.formatNumberWithDecimals((Integer) app.support.AppUtils.getCurrencyItem(baseActivity, baseActivity, 0), d);
        } else if (textView.getId() == R.id.txTransferNote) {
            // The note view is hidden (8, GONE) when column 7 is null or the text is blank, and
            // visible (0) otherwise.
            textView.setVisibility((cursor.isNull(7) || str.trim().isEmpty()) ? 8 : 0);
        }
        super.setViewText(textView, str);
    }
}
