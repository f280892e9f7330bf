/*
 * Routes window insets to one of three activity handlers, picked by the mode given at
 * construction. Mode 0 and any mode above 1 return whatever their handler returns. Mode 1 lets the
 * drawer handler act and then passes the incoming insets on unchanged.
 */
package receipts.ui;

import app.ui.base.BaseDrawerActivity;
import app.ui.base.BaseMviActivity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.newhomebuh.presentation.credit.back.list.RenraLinActivity;
import com.midabex.newhomebuh.presentation.receipts.ReceiptListActivity;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final BaseMviActivity target;

    /**
     * The target must match the mode (0: ReceiptListActivity, 1: BaseDrawerActivity, any other:
     * RenraLinActivity); a mismatch fails with ClassCastException on the first insets pass.
     */
    public InsetsListener(BaseMviActivity baseMviActivity, int mode) {
        this.mode = mode;
        this.target = baseMviActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.mode) {
            case 0:
                return ReceiptListActivity.applyWindowInsets((ReceiptListActivity) this.target, view, insets);
            case 1:
                BaseDrawerActivity.applyDrawerInsets((BaseDrawerActivity) this.target, view, insets);
                return insets;
            default:
                return RenraLinActivity.applyWindowInsets((RenraLinActivity) this.target, view, insets);
        }
    }
}
