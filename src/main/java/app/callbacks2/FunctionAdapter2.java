package app.callbacks2;

import android.location.LocationManager;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.s0_2;
import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.midabex.melvevel.ui.activity.CategoryEditor;
import com.midabex.melvevel.ui.activity.SyncActivity;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.u_2;

/**
 * Shared adapter in which only onApplyWindowInsets consults kind. The other methods always cast
 * target to one fixed type.
 */
public final class FunctionAdapter2 implements OnSuccessListener, OnApplyWindowInsetsListener,
        FunctionWithThrowable {
    public final int kind;
    public final Object target;

    public FunctionAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object object) {
        // Always expects a u_2 target and a LocationManager argument.
        return u_2.a((u_2) target, (LocationManager) object);
    }

    @Override
    public s0_2 onApplyWindowInsets(View view, s0_2 insets) {
        // Kind 1 expects a CategoryEditor. Every other kind is cast to SyncActivity.
        switch (kind) {
            case 1:
                return CategoryEditor.applyScrollViewInsets((CategoryEditor) target, view, insets);
            default:
                return SyncActivity.applyButtonWindowInsets((SyncActivity) target, view, insets);
        }
    }

    @Override
    public void onSuccess(Object object) {
        SuccessResultHandler callback = (SuccessResultHandler) target;
        int i = HiddenActivity.c;
        // The success result is passed on unchanged to a SuccessResultHandler target.
        callback.invoke(object);
    }
}
