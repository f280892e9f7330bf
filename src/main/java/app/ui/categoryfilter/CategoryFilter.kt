/*
 * Runs the text search for the category filter list on the adapter's state. performFiltering reads
 * the adapter's items and childItems and updates filterText and checkedStates while it builds the
 * result. publishResults then replaces filteredChildItems and submits the parent list, so each
 * parent lines up with the child list at the same index.
 */
package app.ui.categoryfilter

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

/**
 * Narrows the parent list by filterText and builds new child lists that line up with the returned
 * list; publishResults puts them into adapter.filteredChildItems.
 */
class CategoryFilter(private val adapter: CategoryListAdapter) : Filter() {

    /**
     * The adapter's checkedStates must already have an entry for every index in items, because
     * this method writes to them by index.
     */
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val list: MutableList<CategoryFilterModel> = mutableListOf()
        var res: MutableList<CategoryFilterModel> = list
        val childLists = ArrayList<List<CategoryFilterModel>>()
        adapter.apply {
            when (charSequence) {
                // With a null constraint, filterText keeps its old value and the unfiltered lists
                // are returned.
                null -> {
                    childLists.addAll(childItems)
                    return FilterResults().apply {
                        values = Pair(adapter.items, childLists)
                        count = adapter.items.size
                    }
                }
                else -> filterText = charSequence.toString().trim()
            }
            when {
                filterText.isEmpty() -> {
                    res = items.toMutableList()
                    childLists.addAll(childItems)
                }
                else -> label@ for (item in items) {
                    for (childItem in childItems) {
                        val filteredChild = childItem.filter {
                            it.parent.toLong() == item.id && it.name.contains(filterText, ignoreCase = true)
                        }
                        when {
                            filteredChild.isNotEmpty() -> {
                                list.add(item)
                                childLists.add(filteredChild)
                                checkedStates[items.indexOf(item)] = true
                                continue@label
                            }
                            else -> checkedStates[items.indexOf(item)] = false
                        }
                    }
                    when {
                        // A parent with no matching child is kept only if its own name matches; it
                        // gets an empty child list and stays collapsed.
                        item.name.contains(filterText, ignoreCase = true) -> {
                            list.add(item)
                            childLists.add(emptyList())
                            checkedStates[items.indexOf(item)] = false
                        }
                        else -> continue@label
                    }
                }
            }
            return FilterResults().apply {
                values = Pair(res, childLists)
                count = res.size
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // performFiltering always sets a non-null pair; its list becomes the new allItems.
        val filtered = results?.values as Pair<MutableList<CategoryFilterModel>, List<List<CategoryFilterModel>>>
        // The child lists are replaced before submitList, so rows rebound by the diff dispatch
        // read the new lists at their positions.
        adapter.filteredChildItems.apply {
            clear()
            addAll(filtered.second)
        }
        adapter.submitList(filtered.first)
    }

}
