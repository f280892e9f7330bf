package app.data.prefs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.q0_2;

import com.midabex.melvevel.filter.ClearDB;
import com.midabex.newhomebuh.presentation.account.AccountEditorActivity;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;

/**
 * Kinds 0 to 2 delegate to an activity. Any other kind treats the activity as ClearDB and adjusts
 * margins.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int kind;

    public PaddingInsetsListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Activity activity = this.activity;
        int i = this.kind;
        switch (i) {
            case 0:
                return ReceiptActivity.onNestedScrollWindowInsets((ReceiptActivity) activity, view, insets);
            case 1:
                return AccountEditorActivity.applyWindowInsets((AccountEditorActivity) activity, view, insets);
            case 2:
                return FenvoNoActivity.applyMoreButtonInsets((FenvoNoActivity) activity, view, insets);
            default:
                ClearDB clearDB = (ClearDB) activity;
                int i2 = ClearDB.DEFAULT_ID;
                q0_2 impl = insets.a;
                // system bar and IME insets
                Insets bars = impl.f(7);
                Insets ime = impl.f(8);
                int max = Math.max(bars.bottom, ime.bottom);
                // The layout params must be MarginLayoutParams, or the cast throws.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.leftMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin + bars.left;
                marginLayoutParams.rightMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin + bars.right;
                // Bottom margin is rebuilt from bottomMarginUsers plus the larger bottom inset.
                // Example: 8 plus max(48, 0) gives 56.
                marginLayoutParams.bottomMargin = clearDB.bottomMarginUsers + max;
                // The layout params are set again so the new margins take effect.
                view.setLayoutParams(marginLayoutParams);
                return insets;
        }
    }
}
