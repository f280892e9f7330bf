/*
 * One object serves either as a window-insets listener or as a guarded critical section, depending
 * on the pair it was built with. onApplyWindowInsets forwards to ExchangeEditor's static
 * table-insets helper. execute asks the receiver's store whether events are pending for the
 * argument.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.TableLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import scheduling.SchedulerWrapper;

public final class InsetsGuardListener implements OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection {
    /**
     * Cast to SchedulerWrapper in execute and to ExchangeEditor in onApplyWindowInsets.
     */
    public final Object receiver;
    /**
     * Cast to TransportContext in execute and to TableLayout in onApplyWindowInsets.
     */
    public final Object argument;

    /**
     * The types are not checked here: the pair chosen at construction decides which callback can
     * be used, and the other one fails its cast.
     */
    public InsetsGuardListener(Object receiver, Object argument) {
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object execute() {
        // The receiver must be a SchedulerWrapper and the argument a TransportContext.
        return ((SchedulerWrapper) this.receiver).store.hasPendingEventsFor((com.google.android.datatransport.runtime.TransportContext) this.argument);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The view and insets pass through unchanged, and the helper's return value becomes the
        // listener's result.
        return ExchangeEditor.applyTableInsets((ExchangeEditor) this.receiver, (TableLayout) this.argument, view, windowInsetsCompat);
    }
}
