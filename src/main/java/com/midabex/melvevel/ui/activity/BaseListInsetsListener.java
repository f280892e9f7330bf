/*
 * Window insets listener that passes each view and its insets to
 * BaseListActivity.applyInsetsPadding and returns whatever insets that method gives back.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class BaseListInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return BaseListActivity.applyInsetsPadding(view, insets);
    }
}
