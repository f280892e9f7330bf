/*
 * Insets listener that hands each dispatch to the drawer activity's static applyContentInsets,
 * using the side fixed at construction, and then returns the same insets object without consuming
 * them.
 */
package app.ui.base;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {

    public final BaseDrawerActivity owner;
    public final int side;
    public InsetsListener(BaseDrawerActivity owner, int side) {
        this.owner = owner;
        this.side = side;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        BaseDrawerActivity.applyContentInsets(owner, side, target, insets);
        return insets;
    }
}
