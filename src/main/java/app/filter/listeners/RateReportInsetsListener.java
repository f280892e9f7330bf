package app.filter.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.q0_2;

import com.midabex.melvevel.filter.RateReportFilter;

public final class RateReportInsetsListener implements OnApplyWindowInsetsListener {
    public final RateReportFilter filter;

    public RateReportInsetsListener(RateReportFilter filter) {
        this.filter = filter;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int i = RateReportFilter.classInit;

        q0_2 windowInsets = insets.a;
        androidx.core.graphics.c_2 systemWindowInsets = windowInsets.f(7);
        androidx.core.graphics.c_2 captionBarInsets = windowInsets.f(8);
        // Bottom padding takes the larger of the two d values: 24 and 48 give 48.
        int captionBarInsetsHeight = Math.max(systemWindowInsets.d, captionBarInsets.d);

        // Adds to the stored initial padding, not the current padding, so repeated inset passes
        // never stack; top padding is left as it is.
        v.setPadding(
                filter.initialPaddingLeft + systemWindowInsets.a,
                v.getPaddingTop(),
                filter.initialPaddingRight + systemWindowInsets.c,
                filter.initialPaddingBottom + captionBarInsetsHeight);

        // Insets are returned unchanged, not consumed.
        return insets;
    }
}
