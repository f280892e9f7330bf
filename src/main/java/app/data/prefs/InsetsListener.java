package app.data.prefs;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.filter.ClearDB;

/**
 * Window insets of the clear-data screen. The other kinds and callbacks served screens that now
 * set their own handlers.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final Object target;
    public final int kind;

    public InsetsListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Object obj = this.target;
        // Every kind takes the ClearDB branch.
        switch (this.kind) {
            default:
                ClearDB clearDB = (ClearDB) obj;
                int i = ClearDB.DEFAULT_ID;
                // system bar and IME insets
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                // Top padding is kept. Bottom padding uses the larger of the bar and IME insets.
                // Example: paddingBottom 16, bar 48, IME 300 gives 316.
                view.setPadding(bars.left + clearDB.paddingLeft, view.getPaddingTop(), bars.right + clearDB.paddingRight, clearDB.paddingBottom + Math.max(bars.bottom, ime.bottom));
                // The insets are returned unchanged, so child views still receive them.
                return insets;
        }
    }
}
