package app.melvevel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midabex.melvevel.R;

import java.util.List;
import java.util.Map;

import compat.AppUtils;

/**
 * The rows of a credit's repayment schedule (ScheduleFragment): the month, the balance left, the
 * payment due, the interest and what was paid. Amounts show in the current currency's decimals.
 */
public final class CreditListAdapter extends SimpleAdapter {
    public final ScheduleFragment fragment;

    public CreditListAdapter(ScheduleFragment fragment, Context context, List<? extends Map<String, ?>> rows,
                             String[] from, int[] to) {
        super(context, rows, R.layout.schedule_row, from, to);
        this.fragment = fragment;
        setViewBinder(this::bindValue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The view bound to the row's _id shows the row's month.
        ((TextView) view.findViewById(R.id.date)).setText(String.valueOf(((Map<?, ?>) getItem(position)).get("date")));
        return view;
    }

    private boolean bindValue(View view, Object data, String text) {
        TextView textView = (TextView) view;
        if (view.getId() == R.id.date) {
            return true;
        } else if (data instanceof Double) {
            int decimals = (Integer) app.support.AppUtils.getCurrencyItem(fragment.activity, fragment.activity, 0);
            textView.setText(AppUtils.formatNumberWithDecimals(decimals, (Double) data));
        } else {
            textView.setText(text);
        }
        return true;
    }
}
