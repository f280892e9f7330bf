/*
 * Adapts budget list rows, hiding each row's date header and rewriting several mapped text values
 * before the superclass sets them. The category is prefixed with a parent name, the budget sum
 * gets its amount plus a percentage and a status color, and the total is formatted. The name view
 * is hidden when empty. The owner fragment's isExpenses flag decides whether reaching 100 percent
 * counts as good or bad.
 */
package app.melvevel.ui;


import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

public final class AccountSummaryAdapter extends SimpleCursorAdapter {
    public final BudgetListFragment owner;
    public ColorStateList defaultTextColors;

    public AccountSummaryAdapter(BudgetListFragment fragment, Context context, String[] strArr, int[] iArr) {
        super(context, R.layout.budgetlist_item, null, strArr, iArr);
        defaultTextColors = null;
        owner = fragment;
    }

    @Override // android.widget.ResourceCursorAdapter, android.widget.CursorAdapter
    public final void bindView(View view, Context context, Cursor cursor) {
        ((View) ((TextView) view.findViewById(R.id.Mydate)).getParent()).setVisibility(8);
        super.bindView(view, context, cursor);
    }

    @Override // android.widget.SimpleCursorAdapter
    public final void setViewText(TextView textView, String str) {
        final BudgetListFragment fragment = owner;
        if (textView.getId() == R.id.Category) {
            if (!getCursor().isNull(2)) {
                str = getCursor().getString(2) + " / " + str;
            }
        } else if (textView.getId() == R.id.BudgetSum) {
            int iIntValue = ((Integer) app.support.AppUtils.getCurrencyItem(fragment.activity, fragment.activity, 0)).intValue();
            str = compat.AppUtils.formatAmountWithSymbol(getCursor().getDouble(5), fragment.activity.currencyShort, iIntValue) + " (" + compat.AppUtils.formatNumberWithDecimals(iIntValue, getCursor().getDouble(4)) + "%)";
            if (defaultTextColors == null) {
                defaultTextColors = textView.getTextColors();
            }
            // Red when column 6 is 0 but column 5 is not, when an income budget is under 100
            // percent, or when an expense budget is over 100 percent. An expense budget at 120
            // percent is red and one at 80 percent is green. The default colors are restored only
            // when column 4 compares false both ways, as NaN does.
            if ((getCursor().getDouble(6) == 0.0d && getCursor().getDouble(5) != 0.0d) || ((!fragment.isExpenses && getCursor().getDouble(4) < 100.0d) || (fragment.isExpenses && getCursor().getDouble(4) > 100.0d))) {
                textView.setTextColor(textView.getContext().getResources().getColor(androidx.appcompat.R.color.error_color_material_light));
            } else if ((!fragment.isExpenses && getCursor().getDouble(4) >= 100.0d) || (fragment.isExpenses && getCursor().getDouble(4) <= 100.0d)) {
                textView.setTextColor(Color.argb(255, 102, 153, 0));
            } else {
                textView.setTextColor(defaultTextColors);
            }
        } else if (textView.getId() == R.id.Total) {
            str = compat.AppUtils.formatAmountWithSymbol(getCursor().getDouble(6), fragment.activity.currencyShort, ((Integer) app.support.AppUtils.getCurrencyItem(fragment.activity, fragment.activity, 0)).intValue());
        } else if (textView.getId() == R.id.Name) {
            // Hidden (GONE) when column 3 is null or the text is only whitespace.
            textView.setVisibility((getCursor().isNull(3) || str.trim().isEmpty()) ? 8 : 0);
        }
        super.setViewText(textView, str);
    }
}
