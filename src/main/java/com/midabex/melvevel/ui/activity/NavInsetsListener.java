/*
 * Window insets listener that forwards each view and its insets to
 * BaseNavigationActivity.passWindowInsets and returns that method's result.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return BaseNavigationActivity.passWindowInsets(view, insets);
    }
}
