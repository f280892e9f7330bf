// Stand-in for the MonthPicker library (com.whiteelephant:monthpicker), which no registry serves:
// a dialog with a month wheel and a year wheel that hands the picked month (0-11) and year on.
// Only the members the app calls.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(Builder b) {
        NumberPicker month = new NumberPicker(b.context);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        month.setValue(b.month);
        NumberPicker year = new NumberPicker(b.context);
        year.setMinValue(b.minYear);
        year.setMaxValue(Math.max(b.minYear, b.maxYear));
        year.setValue(Math.min(Math.max(b.year, b.minYear), Math.max(b.minYear, b.maxYear)));
        LinearLayout layout = new LinearLayout(b.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(month);
        layout.addView(year);
        dialog = new AlertDialog.Builder(b.context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, w) -> b.listener.onDateSet(month.getValue(), year.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int year;
        private int month;
        private int minYear = 1900;
        private int maxYear = 2100;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder setActivatedMonth(int month) { this.month = month; return this; }

        public Builder setActivatedYear(int year) { this.year = year; return this; }

        public Builder setMinYear(int minYear) { this.minYear = minYear; return this; }

        public Builder setMaxYear(int maxYear) { this.maxYear = maxYear; return this; }

        public MonthPickerDialog build() { return new MonthPickerDialog(this); }
    }
}
