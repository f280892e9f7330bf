/*
 * Applies window insets to a view as margins. The left and right margins are the view's first-seen
 * margins plus the system-bar insets. The bottom margin is the activity's bottomMarginUsers plus
 * the larger of the system-bar and IME bottom insets. The base margins are captured once per
 * listener, so one listener should serve only one view.
 */
package app.data.prefs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.filter.ClearDB;

/**
 * Every kind treats the activity as ClearDB and adjusts margins (kinds 0 to 2 served screens that
 * now set their own handlers).
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int kind;
    /**
     * Set on the first callback; later callbacks reuse the stored bases so that repeated insets do
     * not stack.
     */
    private boolean baseMarginsSaved;
    private int baseLeftMargin;
    private int baseRightMargin;

    public PaddingInsetsListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Activity activity = this.activity;
        switch (this.kind) {
            default:
                ClearDB clearDB = (ClearDB) activity;
                // system bar and IME insets
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                // Example: a 48 px navigation bar with a 300 px keyboard open gives 300, so the
                // view clears the keyboard; with the keyboard closed it gives 48.
                int max = Math.max(bars.bottom, ime.bottom);
                // The view's layout params must be MarginLayoutParams; other params throw
                // ClassCastException.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (!baseMarginsSaved) {
                    baseLeftMargin = marginLayoutParams.leftMargin;
                    baseRightMargin = marginLayoutParams.rightMargin;
                    baseMarginsSaved = true;
                }
                // Adding to the saved base, not to the current margin, keeps the result steady:
                // with base 16 and bar 24, every call sets 40 rather than 40, then 64, then 88.
                marginLayoutParams.leftMargin = baseLeftMargin + bars.left;
                marginLayoutParams.rightMargin = baseRightMargin + bars.right;
                marginLayoutParams.bottomMargin = clearDB.bottomMarginUsers + max;
                // Setting the params again requests a new layout, so the changed margins take
                // effect.
                view.setLayoutParams(marginLayoutParams);
                return insets;
        }
    }
}
