package app.callbacks2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.GPlusActivity;
import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;

/**
 * One window-insets listener for several screens; kind picks the screen, and target must be of
 * that screen's type.
 */
public final class CallbackAdapter implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 3 expects a GPlusActivity. Every other kind is cast to RenraLinActivity, and a
        // mismatch throws ClassCastException. (ReceiptListActivity sets its own listener.)
        switch (kind) {
            case 3:
                return GPlusActivity.applyRootInsets((GPlusActivity) target, view, insets);
            default:
                return RenraLinActivity.onApplyRecyclerInsets((RenraLinActivity) target, view, insets);
        }
    }
}
