package app.ui.categoryfilter;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;

/**
 * The adapter, model, holder and icon reference are fixed when the listener is built. A holder rebound
 * to another model needs a new listener.
 */
public final class CategoryFilterClickListener implements View.OnClickListener {
    public final CategoryListAdapter owner;
    public final CategoryFilterModel model;
    public final CategoryViewHolder state;
    public final Ref.ObjectRef<ImageView> listener;

    public CategoryFilterClickListener(CategoryListAdapter adapter, CategoryFilterModel model, CategoryViewHolder state, Ref.ObjectRef<ImageView> listener) {
        this.owner = adapter;
        this.model = model;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        CategoryViewHolder stateHolder = this.state;
        // The click is forwarded to the holder's companion toggle with the captured values.
        CategoryViewHolder.Companion.toggleItemChecked(this.owner, this.model, stateHolder, this.listener);
    }
}
