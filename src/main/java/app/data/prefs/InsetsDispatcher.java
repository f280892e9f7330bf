package app.data.prefs;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.melvevel.ui.activity.ReviewActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;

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
        // Kinds 0 to 2 each name an activity. Every other kind goes to ReviewActivity, so the
        // activity must then be one.
        switch (this.kind) {
            case 0:
                return ReceiptActivity.onSnackBarWindowInsets((ReceiptActivity) activity, view, insets);
            case 1:
                return FenvoNoActivity.applyOkButtonInsets((FenvoNoActivity) activity, view, insets);
            case 2:
                return MelveVelActivity.applyWindowInsets((MelveVelActivity) activity, view, insets);
            default:
                return ReviewActivity.applyRootInsets((ReviewActivity) activity, view, insets);
        }
    }
}
