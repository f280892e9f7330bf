package com.midabex.melvevel.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;


/**
 * Общий адаптер обратных вызовов.
 *
 * kind (только для insets):
 *  0 — Wizzard1.onApplyInsets
 */
public final class MultiCallbackAdapter implements OnApplyWindowInsetsListener {
    /**
     * Kind 0 (Wizzard1's insets) is the one its callers use; the currency and exchange screens now
     * set their own insets listeners and result callbacks.
     */
    public final int kind;
    public final Object target;

    public MultiCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return Wizzard1.onApplyInsets((Wizzard1) target, view, insets);
    }
}
