/*
 * Pairs one stored target with two callbacks: apply sends a LocationManager to r_2.a, and the
 * insets callback forwards to QReaderActivity.onApplyViewInsets. There is no kind switch, so an
 * instance only works through the interface whose cast its target satisfies.
 */
package app.callbacks;

import android.location.LocationManager;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

public final class LocationInsetsListener implements OnApplyWindowInsetsListener, FunctionWithThrowable {
    public final Object target;

    public LocationInsetsListener(Object obj) {
        this.target = obj;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public Object apply(Object obj) {
        return r_2.a((r_2) this.target, (LocationManager) obj);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return QReaderActivity.onApplyViewInsets((QReaderActivity) this.target, view, windowInsetsCompat);
    }
}
