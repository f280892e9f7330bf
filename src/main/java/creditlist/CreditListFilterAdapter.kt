/*
 * Group-level adapter for the credit list. It supplies a CreditListFilter and, for each group row,
 * nests a CreditListAdapter over that group's children. The filter calls matchesFilters, which
 * applies the saved creditor, status and account selections, on rows that already match the text
 * query. The filter's results replace groupList and filteredChildren, which this adapter then
 * binds.
 */
package creditlist

import android.view.View
import android.widget.Filter
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.GroupViewHolder
import operationlist.adapter.OperationGroupAdapter

class CreditListFilterAdapter(
    private val activity: OperationListActivity,
    activity1: OperationListActivity
) : OperationGroupAdapter(activity1) {

    private val filter = CreditListFilter(this, activity1)

    override fun bindGroupChildren(
        checkList: List<ListChildModel>,
        holder: GroupViewHolder,
        i: Int
    ) {
        // An empty child list hides the group's container, summary and list, and no adapter is
        // built.
        if (checkList.isNotEmpty()) {
            val adapter = CreditListAdapter(
                ChildDelegateBridge(this),
                checkList,
                currency
            )
            holder.recyclerView.adapter = adapter
            holder.container.visibility = View.VISIBLE
            holder.summaryView.visibility = View.VISIBLE
            holder.recyclerView.visibility = View.VISIBLE
            // The group comes from groupList[i], so i must index the current, possibly filtered,
            // groupList.
            holder.bind(groupList[i] as ListGroupModel, i)
            // The current query is copied to the new child adapter so that its rows highlight
            // matches.
            adapter.filterText = filterText
        } else {
            holder.container.visibility = View.GONE
            holder.summaryView.visibility = View.GONE
            holder.recyclerView.visibility = View.GONE
        }
    }

    fun matchesFilters(model: ListChildModel): Boolean {
        val credit = (model as CreditListChildModel)
        // Each selection list restricts rows only when it is non-empty. Within a list, one
        // matching name is enough, and every non-empty list must match.
        val matchesCreditor = if (savedFilter.creditors.isNotEmpty())
            savedFilter.creditors.find { it.name == credit.nameCreditor } != null
        else
            true
        if (!matchesCreditor) return false

        if (savedFilter.statuses.isNotEmpty()) {
            // A status entry matches when its name equals the first string resource and
            // creditStatusId is true, or equals the second string resource and creditStatusId is
            // false.
            val matchesStatus = savedFilter.statuses.find { filter ->
                (filter.name == activity.getString(2131886409) && credit.creditStatusId) ||
                        (filter.name == activity.getString(2131886408) && !credit.creditStatusId)
            } != null
            if (!matchesStatus) return false
        }

        // With no account selection the method returns true, because a false matchesCreditor has
        // already returned above.
        return if (savedFilter.accounts.isNotEmpty())
            savedFilter.accounts.find { it.name == credit.account } != null
        else
            matchesCreditor
    }

    override fun getFilter(): Filter = filter
}
