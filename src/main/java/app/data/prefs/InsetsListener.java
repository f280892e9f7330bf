package app.data.prefs;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.impl.q_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.q0_2;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.midabex.melvevel.CustomDateSliderDialog;
import com.midabex.melvevel.filter.ClearDB;
import com.midabex.melvevel.ui.activity.FenvoNo;
import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;

import java.util.Calendar;

/**
 * kind matters only for window insets; the other callbacks ignore it.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener, ActivityResultCallback, CallbackToFutureAdapter.Resolver, DateSlider.OnDateSetListener {
    public final Object target;
    public final int kind;

    public InsetsListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        synchronized (((q_2) this.target).a) {
            ((q_2) this.target).d = completer;
        }
        return "DeferrableSurface-termination(" + ((q_2) this.target) + ")";
    }

    @Override
    public final void onActivityResult(Object obj) {
        BudgetListActivity.handleLaunchResult((BudgetListActivity) this.target, (androidx.activity.result.a_2) obj);
    }

    @Override
    public final void onDateSet(CustomDateSliderDialog customDateSliderDialog, Calendar calendar) {
        FenvoNo.onMonthYearSet((FenvoNo) this.target, customDateSliderDialog, calendar);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Object obj = this.target;
        // Kind 2 and any unlisted kind take the ClearDB branch. Kind 5 still reaches
        // ExpensesEditorActivity even though its case follows default.
        switch (this.kind) {
            case 0:
                return ReceiptActivity.onAppBarWindowInsets((ReceiptActivity) obj, view, insets);
            case 1:
                return FenvoNoActivity.applyScrollViewInsets((FenvoNoActivity) obj, view, insets);
            case 2:
            default:
                ClearDB clearDB = (ClearDB) obj;
                int i = ClearDB.DEFAULT_ID;
                q0_2 impl = insets.a;
                // system bar and IME insets
                Insets bars = impl.f(7);
                Insets ime = impl.f(8);
                // Top padding is kept. Bottom padding uses the larger of the bar and IME insets.
                // Example: paddingBottom 16, bar 48, IME 300 gives 316.
                view.setPadding(bars.left + clearDB.paddingLeft, view.getPaddingTop(), bars.right + clearDB.paddingRight, clearDB.paddingBottom + Math.max(bars.bottom, ime.bottom));
                // The insets are returned unchanged, so child views still receive them.
                return insets;
            case 5:
                return ExpensesEditorActivity.applyCancelButtonInsets((ExpensesEditorActivity) obj, view, insets);
        }
    }
}
