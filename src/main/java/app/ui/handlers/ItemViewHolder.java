/*
 * RecyclerView view holder that keeps a row's view together with the BudgetListAdapter it was
 * created for.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    final BudgetListAdapter adapter;

    public ItemViewHolder(final BudgetListAdapter budgetListAdapter, final View view) {
        super(view);
        this.adapter = budgetListAdapter;
    }
}
