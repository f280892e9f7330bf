/*
 * Routes four unrelated callbacks to one held target, and each method casts that target to a
 * different concrete type. An instance therefore works only through the interface that matches the
 * object it was built with; any other call throws ClassCastException.
 */
package app.data.prefs;

import Y1.A_2;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.camera2.internal.D_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity;
import com.midabex.newhomebuh.presentation.qrcode.receipt.ReceiptActivity;
import com.whiteelephant.monthpicker.MonthPickerDialog;

public final class CallbackAdapter implements ActivityResultCallback, MonthPickerDialog.OnDateSetListener, CallbackToFutureAdapter.Resolver, OnApplyWindowInsetsListener {
    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The condition passed with the message is that the target's o is still null; the
        // completer is written into o only after that.
        A_2.e(((D_2) this.target).o == null, "Camera can only be released once, so release completer should be null on creation.");
        ((D_2) this.target).o = completer;
        // The Resolver contract uses the returned label in the future's toString for debugging;
        // here the label embeds the target's own toString.
        return "Release[camera=" + ((D_2) this.target) + "]";
    }

    @Override
    public final void onActivityResult(Object obj) {
        ReceiptActivity.onCreateAccountResult((ReceiptActivity) this.target, (androidx.activity.result.a_2) obj);
    }

    @Override
    public final void onDateSet(int i, int i2) {
        BudgetListActivity.applyPickedMonthYear((BudgetListActivity) this.target, i, i2);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return ExpensesEditorActivity.applyScrollInsets((ExpensesEditorActivity) this.target, view, insets);
    }
}
