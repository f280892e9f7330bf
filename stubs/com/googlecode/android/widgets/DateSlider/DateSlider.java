// Stand-in for the DateSlider widget library, which no registry serves: a dialog that shows the
// rows (ScrollLayout) of its layout, lets them step the chosen time, and hands the time to the
// listener when "OK" is pressed.
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSlider extends Dialog {
    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected final OnDateSetListener mOnDateSetListener;
    protected final Calendar mTime;
    protected final int mLayoutID;
    private final List<ScrollLayout> rows = new ArrayList<>();

    public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime) {
        super(context);
        mLayoutID = layoutID;
        mOnDateSetListener = l;
        mTime = Calendar.getInstance(initialTime.getTimeZone());
        mTime.setTimeInMillis(initialTime.getTimeInMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View content = getLayoutInflater().inflate(mLayoutID, root, false);
        root.addView(content);
        collectRows(content);
        LinearLayout buttons = new LinearLayout(getContext());
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (mOnDateSetListener != null) mOnDateSetListener.onDateSet(this, getTime());
            dismiss();
        });
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        for (ScrollLayout row : rows) row.attach(this);
    }

    private void collectRows(View view) {
        if (view instanceof ScrollLayout) {
            rows.add((ScrollLayout) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectRows(group.getChildAt(i));
        }
    }

    public Calendar getTime() {
        Calendar c = Calendar.getInstance(mTime.getTimeZone());
        c.setTimeInMillis(mTime.getTimeInMillis());
        return c;
    }

    public void setTime(long time) {
        mTime.setTimeInMillis(time);
        for (ScrollLayout row : rows) row.show();
    }
}
