/*
 * Holds the period picker's LinearLayoutCompat root and its six choice texts, from all time to a
 * year, as one object. The constructor only stores the views passed to it.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Views of date_period_picker.xml: the six period choices; DatePeriodPickerBottomSheet finds them.
 */
public final class DatePeriodPickerBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final TextView tvAllTime;
    @NonNull
    public final TextView tvAnotherPeriod;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvWeek;
    @NonNull
    public final TextView tvYear;

    /**
     * The six TextView parameters share one type and follow the field order: allTime,
     * anotherPeriod, day, month, week, year. Passing them in another order still compiles but
     * wires the wrong text to each field.
     */
    public DatePeriodPickerBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView tvAllTime,
            @NonNull TextView tvAnotherPeriod, @NonNull TextView tvDay, @NonNull TextView tvMonth,
            @NonNull TextView tvWeek, @NonNull TextView tvYear) {
        this.rootView = rootView;
        this.tvAllTime = tvAllTime;
        this.tvAnotherPeriod = tvAnotherPeriod;
        this.tvDay = tvDay;
        this.tvMonth = tvMonth;
        this.tvWeek = tvWeek;
        this.tvYear = tvYear;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
