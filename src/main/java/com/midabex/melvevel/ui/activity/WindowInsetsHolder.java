/*
 * Holds two objects and serves as a callback for two unrelated interfaces, casting the fields
 * differently for each. As a SynchronizationGuard critical section it loads the stored batch for a
 * TransportContext through a SchedulerWrapper's store. As an insets listener it passes an
 * ExchangeEditor and a ScrollView to ExchangeEditor.applyScrollInsets. The constructor arguments
 * decide which role works; the other throws ClassCastException.
 */
package com.midabex.melvevel.ui.activity;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import scheduling.SchedulerWrapper;

public final class WindowInsetsHolder implements OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection {
    public final Object primary;
    public final Object secondary;

    public WindowInsetsHolder(Object obj, Object obj2) {
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // As a critical section, primary must be a SchedulerWrapper and secondary a TransportContext.
        SchedulerWrapper schedulerWrapper = (SchedulerWrapper) this.primary;
        TransportContext target = (TransportContext) this.secondary;
        return schedulerWrapper.store.loadBatch(target);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Here primary must be an ExchangeEditor and secondary a ScrollView.
        return ExchangeEditor.applyScrollInsets((ExchangeEditor) this.primary, (ScrollView) this.secondary, view, insets);
    }
}
