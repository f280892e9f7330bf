/*
 * Filters the operation list's child entries by search text, then by the adapter's saved filter,
 * and rebuilds the date groups that still have matches. Android's Filter runs performFiltering off
 * the main thread and publishResults on it. performFiltering reads the adapter's groups, childList
 * and savedFilter and packs a Pair of groups and children into FilterResults. publishResults
 * unpacks that pair into the adapter's groupList and filteredChildren, stores the text, notifies
 * the activity and redraws.
 */
package operationlist

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

internal class ChildFilter(
    val adapter: OperationListAdapter,
    val activity: OperationListActivity
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filtered = ArrayList<ListChildModel>()
        // A new group list is built with the groups of matching children only, in first-match
        // order; publishResults hands it to the adapter.
        val groupList = java.util.ArrayList<ListGroupModel>()
        // Null and blank text both skip matching and return every group and child. Here count
        // comes from adapter.itemCount, not from the child count.
        if (constraint == null) {
            val results = FilterResults()
            results.values = Pair(java.util.ArrayList(adapter.groups), adapter.childList)
            results.count = adapter.itemCount
            return results
        }
        val filterText = constraint.toString()
        if (filterText.isNullOrBlank()) {
            val results = FilterResults()
            results.values = Pair(java.util.ArrayList(adapter.groups), adapter.childList)
            results.count = adapter.itemCount
            return results
        }
        // Every child must be a PlanExpensesEventListChildModel, since the cast below throws
        // ClassCastException otherwise.
        for (entry in adapter.childList) {
            entry as PlanExpensesEventListChildModel
            // The match is a case-insensitive substring test, and a null field counts as no match.
            // Money and quantity are matched through their string forms, so a quantity of 12
            // matches the text "1".
            val matches = entry.category.contains(filterText, true) ||
                    (entry.categoryParent?.contains(filterText, true) == true) ||
                    (entry.note?.contains(filterText, true) == true) ||
                    entry.account.contains(filterText, true) ||
                    entry.money.toString().contains(filterText, true) ||
                    entry.quantity.toString().contains(filterText, true) ||
                    (entry.unit?.contains(filterText, true) == true)
            if (!matches) continue
            // All non-empty lists in the saved filter must pass, and within one list a single
            // matching name is enough.
            if (!adapter.savedFilter.isEmpty()) {
                var record = true
                if (adapter.savedFilter.categories.isNotEmpty()) {
                    // A subcategory entry is checked against the category list by its parent name.
                    // A top-level entry is checked by its own category.
                    val category =
                        if (entry.categoryParent != null) entry.categoryParent!! else entry.category
                    record = adapter.savedFilter.categories.any { it.name == category }
                }
                if (record && adapter.savedFilter.subcategories.isNotEmpty()) {
                    // A top-level entry compares an empty string here, so it passes only if a
                    // subcategory with an empty name is listed.
                    val subcategory =
                        if (entry.categoryParent == null) "" else entry.category
                    record = adapter.savedFilter.subcategories.any { it.name == subcategory }
                }
                if (record && adapter.savedFilter.accounts.isNotEmpty()) {
                    record = adapter.savedFilter.accounts.any { it.name == entry.account }
                }
                if (!record) continue
            }
            filtered.add(entry)
            // first throws if no group has the entry's date, so every matching child's date must
            // equal some group's date.
            val group = adapter.groups
                .first { entry.date.toLong() == it.date }
            if (!groupList.contains(group)) groupList.add(group)
        }
        val results = FilterResults()
        results.values = Pair(groupList, filtered)
        results.count = filtered.size
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // A null constraint keeps the adapter's previous filterText. Blank text is stored as
        // given, so rows highlight against it.
        if (constraint != null) adapter.filterText = constraint.toString()
        // The unchecked casts fall back to empty lists when results are null or hold other types.
        val value = results?.values as? Pair<*, *>
        adapter.groupList = (value?.first as? java.util.ArrayList<ListGroupModel>) ?: java.util.ArrayList()
        adapter.filteredChildren =
            (value?.second as? java.util.ArrayList<ListChildModel>) ?: java.util.ArrayList()
        activity.onUpdateFilterableChild()
        adapter.notifyDataSetChanged()
    }
}
