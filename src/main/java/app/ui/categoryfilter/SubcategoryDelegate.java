/*
 * Implements the ExpensesFilterSubcategoryAdapter delegate by writing checkbox state straight into
 * the child models held by a CategoryListAdapter.
 */
package app.ui.categoryfilter;

import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;
import com.midabex.newhomebuh.presentation.operation_list.filter.adapter.expenses.ExpensesFilterSubcategoryAdapter;

public final class SubcategoryDelegate implements ExpensesFilterSubcategoryAdapter.Delegate {
    final CategoryListAdapter adapter;

    public SubcategoryDelegate(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Mirrors a child's checkbox into the first entry with that id across all parents' children.
     */
    @Override
    public void updateSubcategoryIsChecked(int id, boolean checked) {
        for (java.util.List<CategoryFilterModel> children : adapter.getChildItems()) {
            for (CategoryFilterModel child : children) {
                if (child.getId() == id) {
                    child.setChecked(checked);
                    // Returning here ends the whole scan, so a repeated id in a later parent's
                    // list keeps its old state; an id found nowhere changes nothing.
                    return;
                }
            }
        }
    }
}
