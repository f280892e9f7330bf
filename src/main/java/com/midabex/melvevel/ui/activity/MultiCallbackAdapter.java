package com.midabex.melvevel.ui.activity;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity;
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity;

/**
 * Общий адаптер обратных вызовов.
 *
 * kind (только для insets):
 *  0 — Wizzard1.onApplyInsets
 *  иначе — CurrencyEditorActivity.onApplyInsets
 */
public final class MultiCallbackAdapter implements OnApplyWindowInsetsListener, ActivityResultCallback, SynchronizationGuard.CriticalSection {

    /**
     * kind only picks the insets handler; onActivityResult and execute ignore it and cast target
     * to their own type. So target must match the interface this adapter is registered under, or a
     * ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public MultiCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 0:
                return Wizzard1.onApplyInsets((Wizzard1) target, view, insets);
            // Any kind other than 0 lands here, so an unexpected kind casts target to
            // CurrencyEditorActivity.
            default:
                return CurrencyEditorActivity.onApplyInsets((CurrencyEditorActivity) target, view, insets);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ExchangeEditorActivity.handleAccountCreateResult((ExchangeEditorActivity) target, (androidx.activity.result.a_2) result);
    }

    @Override
    public Object execute() {
        return ((ClientHealthMetricsStore) target).d();
    }
}
