package app.ui.categoryfilter;

import android.view.View;

import callback.Callback;

import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;

/**
 * The adapter, model, holder and callback are fixed when the listener is built. A holder rebound
 * to another model needs a new listener.
 */
public final class CategoryFilterClickListener implements View.OnClickListener {
    public final CategoryListAdapter owner;
    public final CategoryFilterModel model;
    public final CategoryViewHolder state;
    public final Callback listener;

    public CategoryFilterClickListener(CategoryListAdapter adapter, CategoryFilterModel model, CategoryViewHolder state, Callback listener) {
        this.owner = adapter;
        this.model = model;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        CategoryViewHolder stateHolder = this.state;
        // The click is forwarded to the holder's static toggle with the captured values.
        CategoryViewHolder.toggleItemChecked(this.owner, this.model, stateHolder, this.listener);
    }
}
