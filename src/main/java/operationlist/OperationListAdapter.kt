/*
 * Group-level adapter for the operation list, in which each date group row hosts its own
 * ExpenseChildAdapter for that group's children. Filtering goes through one ChildFilter created
 * with this adapter and the activity. Children appear only after a currency list has been set.
 * setCurrencyList stores it and redraws every group so their children can bind.
 */
package operationlist

import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity
import operationlist.adapter.ChildDelegateBridge
import operationlist.adapter.GroupViewHolder
import operationlist.adapter.OperationGroupAdapter
import app.textformat.ItemViewInflater

class OperationListAdapter(activity: OperationListActivity) :
    OperationGroupAdapter(activity) {
    private val filter: ChildFilter
    private var currencyList: List<CurrencyListModel>? = null

    init {
        filter = ChildFilter(this, activity)
    }

    override fun bindGroupChildren(checkList: List<ListChildModel>, holder: GroupViewHolder, position: Int) {
        // An empty child list or a missing currency list hides the group's container, summary and
        // nested list. On that path holder.bind is not called either.
        if (!checkList.isEmpty() && currencyList != null) {
            // A new child adapter is built on every group bind, so it takes the current currency
            // list and filterText at that moment.
            val delegate = ChildDelegateBridge(this)
            val adapter = ExpenseChildAdapter(
                delegate, checkList, currency,
                currencyList!!
            )
            holder.recyclerView.adapter = adapter
            holder.container.visibility = View.VISIBLE
            holder.summaryView.visibility = View.VISIBLE
            holder.recyclerView.visibility = View.VISIBLE
            holder.bind(groupList.get(position) as ListGroupModel, position)
            adapter.filterText = this.filterText
        } else {
            holder.container.visibility = View.GONE
            holder.summaryView.visibility = View.GONE
            holder.recyclerView.visibility = View.GONE
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        return createGroupViewHolder(parent)
    }

    override fun createGroupViewHolder(parent: ViewGroup): GroupViewHolder {
        // Group rows use the third_year_entry_row layout wrapped in ExpenseGroupViewHolder.
        return ExpenseGroupViewHolder(this, ItemViewInflater.inflate(parent, R.layout.third_year_entry_row))
    }

    fun setCurrencyList(newCurrencyList: List<CurrencyListModel>) {
        this.currencyList = newCurrencyList
        notifyDataSetChanged()
    }

    /**
     * The same ChildFilter instance is returned on every call.
     */
    override fun getFilter(): Filter {
        return filter
    }
}
