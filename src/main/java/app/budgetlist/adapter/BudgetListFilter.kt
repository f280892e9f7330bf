/*
 * Filters the adapter's items by text. Android's Filter runs performFiltering off the main thread,
 * keeping each item for which adapter.matches is true. It runs publishResults on the main thread,
 * which stores the result in adapter.filteredItems and the text in filterText before
 * notifyDataSetChanged redraws the list.
 */
package app.budgetlist.adapter

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel

class BudgetListFilter(
    private val adapter: BudgetListAdapter,
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filteredList = ArrayList<BudgetListModel>()

        // A null constraint yields the full adapter.items list rather than an empty result.
        if (constraint == null) {
            return FilterResults().apply {
                values = adapter.items
                count = adapter.items.size
            }
        }

        // Kept local on this thread; publishResults stores it, so clearing the text also resets
        // filterText and restores the full list.
        val text = constraint.toString()

        if (text.isEmpty()) {
            return FilterResults().apply {
                values = adapter.items
                count = adapter.items.size
            }
        }

        adapter.items.forEach { item ->
            if (adapter.matches(item, text)) {
                filteredList.add(item)
            }
        }

        return FilterResults().apply {
            values = filteredList
            count = filteredList.size
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // A null constraint leaves filterText as it was, while any non-null one, even an empty
        // one, overwrites it.
        if (constraint != null) adapter.filterText = constraint.toString()
        @Suppress("UNCHECKED_CAST")
        adapter.filteredItems = results?.values as ArrayList<BudgetListModel>
        adapter.notifyDataSetChanged()
    }
}
