/*
 * Click listener that sends a click on a spinner to one of two static handlers, chosen by kind.
 * Kind 0 goes to BudgetListActivity.performSpinnerClick, and any other value to
 * OperationListActivity.onCurrencyIconClicked.
 */
package app.budget.list;

import android.view.View;
import android.widget.Spinner;

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity;

public final class SpinnerClickListener implements View.OnClickListener {
    public final int kind;
    public final Spinner spinner;

    public SpinnerClickListener(Spinner spinner, int kind) {
        this.kind = kind;
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The same spinner and the clicked view are passed to either handler.
                BudgetListActivity.performSpinnerClick(this.spinner, view);
                return;
            default:
                OperationListActivity.onCurrencyIconClicked(this.spinner, view);
                return;
        }
    }
}
