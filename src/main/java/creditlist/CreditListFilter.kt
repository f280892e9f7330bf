package creditlist

import android.widget.Filter
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import java.util.NoSuchElementException

class CreditListFilter(
    internal val adapter: CreditListFilterAdapter,
    internal val activity: OperationListActivity
) : Filter() {

    /**
     * Per android.widget.Filter, this runs off the main thread and publishResults runs after it.
     * A new group list is filled with only the groups that have a match, and publishResults hands
     * it to the adapter with the children.
     */
    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val filteredList = ArrayList<ListChildModel>()
        val groupList = ArrayList<ListGroupModel>()

        val results = FilterResults()

        // A null or blank query restores every group and returns the full child list.
        if (constraint == null) {
            results.values = Pair(ArrayList(adapter.groups), adapter.childList)
            results.count = adapter.itemCount
            return results
        } else {
            // Stored on the adapter in publishResults so that group binding can pass the query to
            // child rows for highlighting.
            val filterText = constraint.toString()

            if (filterText.isBlank()) {
                results.values = Pair(ArrayList(adapter.groups), adapter.childList)
                results.count = adapter.itemCount
                return results
            } else {
                for (item in adapter.childList) {
                    val child = item as CreditListChildModel
                    // Case-insensitive substring match on creditor, note, account, or the toString
                    // text of money, rest and refund. A null note simply does not match.
                    val matchesQuery = child.nameCreditor.contains(filterText, ignoreCase = true) ||
                            child.note?.contains(filterText, ignoreCase = true) == true ||
                            child.account.contains(filterText, ignoreCase = true) ||
                            child.money.toString().contains(filterText, ignoreCase = true) ||
                            child.rest.toString().contains(filterText, ignoreCase = true) ||
                            child.refund.toString().contains(filterText, ignoreCase = true)

                    // When saved filters exist, the item must also pass them.
                    if (matchesQuery && (adapter.savedFilter.isEmpty() || adapter.matchesFilters(item))) {
                        filteredList.add(item)

                        // Every matching child needs a group with the same date, or filtering
                        // throws.
                        val group = adapter.groups.find { child.date.toLong() == it.date }
                            ?: throw NoSuchElementException("Collection contains no element matching the predicate.")

                        // Each group is added once, in the order of its first matching child.
                        if (!groupList.contains(group)) {
                            groupList.add(group)
                        }
                    }
                }

                results.values = Pair(groupList, filteredList)
                results.count = filteredList.size
                return results
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        if (constraint != null) adapter.filterText = constraint.toString()
        // Null or mistyped results become empty lists. The activity is updated before the
        // adapter redraws.
        val value = results?.values as? Pair<*, *>

        adapter.groupList = value?.first as? ArrayList<ListGroupModel> ?: ArrayList()
        adapter.filteredChildren = value?.second as? ArrayList<ListChildModel> ?: ArrayList()

        activity.onUpdateFilterableChild()
        adapter.notifyDataSetChanged()
    }
}
