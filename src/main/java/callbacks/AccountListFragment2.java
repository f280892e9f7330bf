package callbacks;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.CategoryEditor;

/** Pads the old category editor's table by the system bars and the keyboard (kind 2). */
public final class AccountListFragment2 implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public AccountListFragment2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return CategoryEditor.onTableLayoutInsets((CategoryEditor) target, v, insets);
    }
}
