/*
 * Pads a view so its content clears the system bars and the on-screen keyboard, adding the current
 * insets to the padding stored on the RateReportFilter.
 */
package app.filter.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;

import com.midabex.melvevel.filter.RateReportFilter;

public final class RateReportInsetsListener implements OnApplyWindowInsetsListener {
    public final RateReportFilter filter;

    public RateReportInsetsListener(RateReportFilter filter) {
        this.filter = filter;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

        Insets systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // These are the keyboard (IME) insets, and only their bottom value is used.
        Insets captionBarInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Bottom padding takes the larger of the two bottom values: 24 and 48 give 48.
        int captionBarInsetsHeight = Math.max(systemWindowInsets.bottom, captionBarInsets.bottom);

        // The inset is added to the stored initial padding, not the view's current padding, so
        // repeated passes do not keep growing it; top padding is left unchanged.
        v.setPadding(
                filter.initialPaddingLeft + systemWindowInsets.left,
                v.getPaddingTop(),
                filter.initialPaddingRight + systemWindowInsets.right,
                filter.initialPaddingBottom + captionBarInsetsHeight);

        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
