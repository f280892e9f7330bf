/*
 * Serves two roles with one stored target. As a window-insets listener it forwards to one of three
 * activities chosen by kind, and as a FunctionWithThrowable it passes a LocationManager to r_2.b.
 * The target is cast only on use, so it must match the type the invoked interface expects.
 */
package app.callbacks;

import android.location.LocationManager;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.SyncActivity;
import com.midabex.newhomebuh.presentation.credit.CreditEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderActivity;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r_2;

public final class InsetsAndLocationListener implements OnApplyWindowInsetsListener, FunctionWithThrowable {
    public final int kind;
    public final Object target;

    public InsetsAndLocationListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public Object apply(Object obj) {
        // apply ignores kind; every instance calls r_2.b, so only a target that is an r_2 works
        // here.
        return r_2.b((r_2) this.target, (LocationManager) obj);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = this.kind;
        if (i == 0) {
            return QReaderActivity.onApplyInsets((QReaderActivity) this.target, view, windowInsetsCompat);
        }
        if (i == 1) {
            return CreditEditorActivity.onApplyInsets((CreditEditorActivity) this.target, view, windowInsetsCompat);
        }
        return SyncActivity.onApplyInsets((SyncActivity) this.target, view, windowInsetsCompat);
    }
}
