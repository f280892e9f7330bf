/*
 * Holds the period picker's root and its six period choices, each a TextView handed in already
 * found. The constructor only stores them, and getRoot returns the LinearLayoutCompat root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Views of fragment_period_picker_dialog.xml, the six periods; PeriodPickerDialog finds them.
 */
public final class PeriodPickerBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final TextView monthView;

    @NonNull
    public final TextView allTimeView;

    @NonNull
    public final TextView yearView;

    @NonNull
    public final TextView dayView;

    @NonNull
    public final TextView anotherPeriodView;

    @NonNull
    public final TextView weekView;

    /**
     * Views are stored as given. After the root, the order is month, all time, year, day, another
     * period, week, which is not ordered by period length, so positional callers must follow it
     * exactly.
     */
    public PeriodPickerBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView monthView, @NonNull TextView allTimeView, @NonNull TextView yearView, @NonNull TextView dayView, @NonNull TextView anotherPeriodView, @NonNull TextView weekView) {
        this.rootView = rootView;
        this.monthView = monthView;
        this.allTimeView = allTimeView;
        this.yearView = yearView;
        this.dayView = dayView;
        this.anotherPeriodView = anotherPeriodView;
        this.weekView = weekView;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
