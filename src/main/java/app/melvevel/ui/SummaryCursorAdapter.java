/*
 * Binds currency rows to the currency_list_item layout and changes the text of two views as they
 * are set from the cursor.
 */
package app.melvevel.ui;

import android.content.Context;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

import app.support.AppUtils;

public final class SummaryCursorAdapter extends SimpleCursorAdapter {

    public final CurrencyListFragment host;

    public SummaryCursorAdapter(CurrencyListFragment fg, Context ctx, String[] from, int[] to) {
        super(ctx, R.layout.currency_list_item, null, from, to);

        this.host = fg;
    }

    @Override
    public final void setViewText(TextView text, String value) {
        if (!(text.getId() == R.id.currency_name || text.getId() == R.id.currency_symbol)) {
            if (text.getId() == R.id.value_and_symbol) {
                // The value view shows the value, a " / " separator and column 4.
                value = AppUtils.newBuilderTwo(value, " / ").append(this.getCursor().getString(4)).toString();
            } else if (text.getId() == R.id.exprem_group_note) {
                // Column 1 controls the note: 0 hides it, 1 replaces its text with the title
                // string, and any other value keeps the raw text.
                text.setVisibility(this.getCursor().getLong(1) == 0 ? View.GONE : View.VISIBLE);
                if (this.getCursor().getLong(1) == 1)
                    value = this.host.getText(R.string.title_except_credit).toString();
            }
        }
        super.setViewText(text, value);
    }
}
