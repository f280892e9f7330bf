/*
 * Group-level adapter for the expense operation list. Each group row gets its own
 * ExpensesListAdapter for its children, and all filtering goes through one ExpensesFilter2 bound
 * to this controller and the activity.
 */
package expenseadapter

import android.view.View
import android.widget.Filter
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.ChildListAdapter
import operationlist.adapter.GroupViewHolder
import operationlist.adapter.OperationGroupAdapter

class ExpensesListController(activity: OperationListActivity) : OperationGroupAdapter(activity) {
    private val filter: ExpensesFilter2 = ExpensesFilter2(this, activity)

    override fun bindGroupChildren(
        checkList: List<ListChildModel>, holder: GroupViewHolder, i: Int
    ) {
        if (checkList.isNotEmpty()) {
            // A new child adapter is built on every group bind, with the current currency and
            // filterText, so its rows pick up the active filter's highlighting.
            val adapter: ChildListAdapter<ExpensesChildViewHolder> = ExpensesListAdapter(ChildDelegateBridge(this), checkList, currency)
            holder.recyclerView.setAdapter(adapter)
            holder.container.visibility = View.VISIBLE
            holder.summaryView.setVisibility(View.VISIBLE)
            holder.recyclerView.setVisibility(View.VISIBLE)
            holder.bind(groupList.get(i), i)
            adapter.filterText = (filterText)
        } else {
            // An empty child list hides the whole group, and the header is not bound.
            holder.container.visibility = View.GONE
            holder.summaryView.setVisibility(View.GONE)
            holder.recyclerView.setVisibility(View.GONE)
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
}
