/*
 * Click listener that sends each click to one of two static handlers, chosen by kind. Kind 0 opens
 * the currency spinner through BudgetListActivity, and any other value goes to
 * CreditorsEditor.handleClick.
 */
package app.budget.list;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import com.midabex.melvevel.ui.activity.CreditorsEditor;
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ActivityClickListener(KeyEvent.Callback activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // For kind 0 the target must be a Spinner, and for any other kind a
                // CreditorsEditor; otherwise the cast throws ClassCastException.
                BudgetListActivity.openCurrencySpinner((Spinner) this.target, view);
                return;
            default:
                CreditorsEditor.handleClick((CreditorsEditor) this.target, view);
                return;
        }
    }
}
