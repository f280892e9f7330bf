/*
 * Text watcher that filters the budget list as the user types. Each text change is passed to the
 * filter of the activity's BudgetListAdapter.
 */
package app.budget.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filter;

import app.budgetlist.adapter.BudgetListAdapter;

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity;

public final class BudgetSearchWatcher implements TextWatcher {
    final BudgetListActivity activity;

    public BudgetSearchWatcher(BudgetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The adapter is looked up anew on every change, so a replaced adapter is picked up.
        BudgetListAdapter adapter = this.activity.getAdapter();
        // Does nothing while there is no adapter or no filter, so early typing is simply ignored.
        // Filter.filter runs asynchronously and publishes its results later.
        if (adapter != null) {
            Filter filter = adapter.getFilter();
            if (filter != null) {
                filter.filter(charSequence);
            }
        }
    }
}
