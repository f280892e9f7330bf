package app.melvevel.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 0: the report list's root view keeps its own padding plus the system bars at the sides.
 * The insets are passed on unchanged.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final ReportListFragment owner;

    public InsetsPaddingListener(int kind, ReportListFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(owner.insetLeft + bars.left, owner.insetTop, owner.insetRight + bars.right, owner.insetBottom);
        return insets;
    }
}
