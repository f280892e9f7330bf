package app.melvevel.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The report list's ListView keeps its own side and top padding; its bottom padding grows by the
 * larger of the system bars and the keyboard, so the last rows scroll clear of them.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final ReportListFragment owner;
    public final int left;
    public final int top;
    public final int right;

    public PaddingInsetsListener(ReportListFragment owner, int left, int top, int right) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        view.setPadding(left, top, right, owner.listInsetBottom + Math.max(bars.bottom, ime.bottom));
        return insets;
    }
}
