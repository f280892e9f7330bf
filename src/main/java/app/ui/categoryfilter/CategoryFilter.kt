package app.ui.categoryfilter

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

/**
 * Narrows the parent list by filterText and rebuilds adapter.filteredChildItems so it lines up
 * with the returned list.
 */
class CategoryFilter(private val adapter: CategoryListAdapter) : Filter() {

    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val list: MutableList<CategoryFilterModel> = mutableListOf()
        var res: MutableList<CategoryFilterModel> = list
        adapter.apply {
            filteredChildItems.clear()
            when (charSequence) {
                // A null constraint restores every parent and child list and leaves filterText
                // unchanged.
                null -> {
                    filteredChildItems.addAll(childItems)
                    return FilterResults().apply {
                        values = adapter.items
                        count = adapter.items.size
                    }
                }
                else -> filterText = charSequence.toString().trim()
            }
            when {
                // Text that is empty after trimming matches everything.
                filterText.isEmpty() -> {
                    res = items.toMutableList()
                    filteredChildItems.addAll(childItems)
                }
                else -> label@ for (item in items) {
                    // The first child list holding a match for this parent ends the search for it.
                    for (childItem in childItems) {
                        val filteredChild = childItem.filter {
                            it.parent.toLong() == item.id && it.name.contains(filterText, ignoreCase = true)
                        }
                        when {
                            filteredChild.isNotEmpty() -> {
                                list.add(item)
                                filteredChildItems.add(filteredChild)
                                checkedStates[items.indexOf(item)] = true
                                continue@label
                            }
                            else -> checkedStates[items.indexOf(item)] = false
                        }
                    }
                    when {
                        item.name.contains(filterText, ignoreCase = true) -> {
                            list.add(item)
                            filteredChildItems.add(emptyList())
                            checkedStates[items.indexOf(item)] = false
                        }
                        else -> continue@label
                    }
                }
            }
            // res is items when the filter is empty, otherwise the collected matches.
            return FilterResults().apply {
                values = res
                count = res.size
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, filter: FilterResults?) {
        // performFiltering always sets a non-null list, which becomes the new allItems.
        val filtered = filter?.values as MutableList<CategoryFilterModel>
        adapter.submitList(filtered)
    }

}
