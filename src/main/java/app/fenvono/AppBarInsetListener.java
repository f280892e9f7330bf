package app.fenvono;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.filter.ClearDB;

/**
 * Kind 4: the clear-data screen's app bar keeps its own top padding plus the status bar. The
 * insets are passed on unchanged.
 */
public final class AppBarInsetListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public AppBarInsetListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), ((ClearDB) target).paddingTop + bars.top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
