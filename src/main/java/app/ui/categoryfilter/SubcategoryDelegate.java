package app.ui.categoryfilter;

import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.expenses.ExpensesFilterSubcategoryAdapter;

/**
 * Keeps a reference to the owning adapter for the delegate's callbacks.
 */
public final class SubcategoryDelegate implements ExpensesFilterSubcategoryAdapter.Delegate {
    final CategoryListAdapter adapter;

    public SubcategoryDelegate(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
