package app.callbacks2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.CategoryEditor;

/**
 * Shared window-insets listener; kind picks the screen.
 */
public final class FunctionAdapter2 implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public FunctionAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Only CategoryEditor (kind 1) uses this listener; SyncActivity sets its own.
        return CategoryEditor.onScrollViewInsets((CategoryEditor) target, view, insets);
    }
}
