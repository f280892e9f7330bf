package app.data.prefs;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.ReviewActivity;

public final class InsetsDispatcher implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int kind;

    public InsetsDispatcher(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Activity activity = this.activity;
        // Every kind goes to ReviewActivity, so the activity must be one (kinds 0 to 2 served
        // screens that now set their own handlers).
        switch (this.kind) {
            default:
                return ReviewActivity.applyRootInsets((ReviewActivity) activity, view, insets);
        }
    }
}
