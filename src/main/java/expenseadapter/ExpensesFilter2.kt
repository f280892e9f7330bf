/*
 * Filters the expense controller's children by a free-text query and by the controller's saved
 * filter. performFiltering reads owner.childList, owner.groups and owner.savedFilter and returns a
 * Pair of matching groups and children. publishResults writes that pair into owner.groupList and
 * owner.filteredChildren, then refreshes the activity and the controller. Groups are derived from
 * the surviving children by date.
 */
package expenseadapter

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class ExpensesFilter2(
    private val owner: ExpensesListController, private val activity: OperationListActivity
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filteredList = ArrayList<ListChildModel>()
        val filteredGroups = ArrayList<ListGroupModel>()

        // filterText is stored on the controller in publishResults so rows bound after publishing
        // highlight the new text.
        val filterText = constraint?.toString() ?: ""
        // A blank query skips all matching, including the saved filter, and returns the
        // controller's full groups and children unchanged.
        if (filterText.isBlank()) {
            val results = FilterResults()
            results.values = Pair(owner.groups, owner.childList)
            results.count = owner.groups.size
            return results
        }
        // Each field is matched as a case-insensitive substring, and numbers are matched on their
        // toString form, so the query "50" matches money 150.0 (text "150.0"). If childList is not
        // a MutableList, the loop has nothing to scan and the result is empty.
        for (expensesListChildModel in (owner.childList as? MutableList<ExpensesListChildModel>) ?: emptyList()) {
            // Проверяем совпадение текста в различных полях
            if (expensesListChildModel.category.contains(filterText, true) ||
                (expensesListChildModel.categoryParent?.contains(filterText, true) == true) ||
                (expensesListChildModel.note?.contains(filterText, true) == true) ||
                expensesListChildModel.account.contains(filterText, true) ||
                expensesListChildModel.money.toString()
                    .contains(filterText, true) || (expensesListChildModel.unit?.contains(filterText, true) == true || expensesListChildModel.quantity.toString().contains(filterText, true))
            ) {

                // Проверяем, соответствует ли элемент сохраненному фильтру
                if (!owner.savedFilter.isEmpty()) {
                    // An empty list in the saved filter places no restriction on that field.
                    // Category is compared with the parent name when there is one, otherwise with
                    // the item's own category. Subcategory is compared with the category for items
                    // with a parent, and with an empty string for top-level items.
                    val matchesCategory =
                        owner.savedFilter.categories.isEmpty() || owner.savedFilter.categories.any { it.name == (expensesListChildModel.categoryParent ?: expensesListChildModel.category) }
                    val matchesSubcategory =
                        owner.savedFilter.subcategories.isEmpty() || owner.savedFilter.subcategories.any { it.name == (if (expensesListChildModel.categoryParent == null) "" else expensesListChildModel.category) }
                    val matchesAccount =
                        owner.savedFilter.accounts.isEmpty() || owner.savedFilter.accounts.any { it.name == expensesListChildModel.account }
                    if (!(matchesCategory && matchesSubcategory && matchesAccount)) continue
                }

                filteredList.add(expensesListChildModel)

                // Добавляем соответствующую группу с такой же датой
                val group = owner.groups.firstOrNull { expensesListChildModel.date == it.date }
                // Groups keep the order in which their first matching child appears, and each
                // group is added once.
                if (group != null && !filteredGroups.contains(group)) {
                    filteredGroups.add(group)
                }
            }
        }

        val results = FilterResults()
        results.values = Pair(filteredGroups, filteredList)
        results.count = filteredGroups.size
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        owner.filterText = constraint?.toString() ?: ""
        val filtered = results?.values as? Pair<*, *>

        // groupList is cleared before it is refilled. If the results carry no pair, the groups
        // stay empty and filteredChildren is cleared too. The activity is notified before the
        // controller redraws.
        owner.groupList.clear()
        if (filtered != null) {
            owner.groupList.addAll(filtered.first as List<ListGroupModel>)
            owner.filteredChildren = ArrayList(filtered.second as List<ListChildModel>)
        } else {
            owner.filteredChildren.clear()
        }

        activity.onUpdateFilterableChild()
        owner.notifyDataSetChanged()
    }
}
