/*
 * Shows plan-expense groups by date, and each group holds a nested child list driven by
 * PlanExpensesEventListChildAdapter. createChildHolder hides a group's total, separator and child
 * list when the group has no children or no currency list is set yet; setNewCurrencyList stores
 * the list and rebinds every group. The Filter computes, off the main thread, the groups and
 * children that match both the search text and the saved category, subcategory and account
 * filters. publishResults then stores filterText, swaps in filterableGroupList and
 * filterableChildList, tells the delegate and redraws. The stored filterText is handed to each new
 * child adapter for highlighting.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.plan_event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter

class PlanExpensesEventListGroupAdapter(delegate: BaseListGroupAdapter.Delegate, var currencyList: List<CurrencyListModel>?): BaseListGroupAdapter(delegate) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseListGroupHolder {
        return PlanExpensesEventGroupHolder(LayoutInflater.from(parent.context).inflate(R.layout.expenses_date_item, parent, false))
    }

    override fun createChildHolder(checkList: List<ListChildModel>, holder: BaseListGroupHolder, position: Int) {
        // currencyList stays null until setNewCurrencyList runs if the adapter was built with
        // null, so such groups stay hidden until then.
        if (checkList.isEmpty() || currencyList === null) {
            holder.dateTotalLayout.isGone = true
            holder.separatorGroup.isGone = true
            holder.childRV.isGone = true
        }
        else {
            // A new child adapter is made on every bind. The list cast is unchecked, so a wrong
            // child type fails only later, when a holder casts an item.
            val childAdapter = PlanExpensesEventListChildAdapter(createChildDelegate(), checkList as List<PlanExpensesEventListChildModel>, currentCurrencyShort, currencyList!!)
            holder.childRV.adapter = childAdapter
            holder.dateTotalLayout.isVisible = true
            holder.separatorGroup.isVisible = true
            holder.childRV.isVisible = true
            holder.bind(filterableGroupList[position], position)

            // This is assigned after construction, and the child rows read it when they bind.
            childAdapter.filterText = filterText
        }
    }

    fun setNewCurrencyList(newCurrencyList: List<CurrencyListModel>) {
        currencyList = newCurrencyList
        // Rebinds every group, so groups hidden for lack of currencies are built with the new
        // list.
        notifyDataSetChanged()
    }

    private val filter = object: Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = ArrayList<ListChildModel>()
            // A new group list is built on every filtering pass; publishResults hands it to the
            // adapter.
            val groupList = ArrayList<ListGroupModel>()

            // A null or blank constraint returns the full group list and childList unchanged, with
            // count equal to itemCount.
            if (constraint == null) {
                return FilterResults().apply {
                    values = Pair(dataList.toMutableList(), childList)
                    count = itemCount
                }
            }

            // Kept local on this thread; publishResults stores it in filterText.
            val text = constraint.toString()

            if (text.isBlank()) {
                return FilterResults().apply {
                    values = Pair(dataList.toMutableList(), childList)
                    count = itemCount
                }
            }

            // Example: the text "milk" with empty filteredData adds every child with a field
            // containing "milk", plus each such child's date group once.
            childList.forEach { item ->
                val childItem = item as PlanExpensesEventListChildModel
                val isAdd = isFiltered(childItem, text) && (filteredData.isEmpty() || isContainsInFilteredData(item))

                if (isAdd) {
                    filteredList.add(item)
                    // first throws NoSuchElementException when no group has this child's date, so
                    // every child's date must appear in dataList.
                    val date = dataList.first { childItem.date.toLong() == it.date }

                    // contains keeps out duplicates, so groups appear in the order their first
                    // matching child is met.
                    if (!groupList.contains(date)) groupList.add(date)
                }
            }

            return FilterResults().apply {
                values = Pair(groupList, filteredList)
                count = filteredList.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null constraint leaves the previous filterText in place.
            if (constraint != null) filterText = constraint.toString()
            // Results that are null or not ArrayLists become empty lists.
            val value = results?.values as? Pair<*, *>
            filterableGroupList = (value?.first as? MutableList<ListGroupModel>) ?: mutableListOf()
            filterableChildList = (value?.second as? ArrayList<ListChildModel>) ?: mutableListOf()

            delegate.onUpdateFilterableChild()

            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * This public check uses the stored filterText, which is the text of the last published
     * result.
     */
    override fun isFiltered(childItem: ListChildModel): Boolean = isFiltered(childItem, filterText)

    /** Matches against the given text, which performFiltering passes before filterText is stored. */
    private fun isFiltered(childItem: ListChildModel, filterText: String): Boolean {
        val item = childItem as PlanExpensesEventListChildModel

        // Fields are checked in order and the first hit returns true. An empty filterText matches
        // every item, because every string contains the empty string. Money and quantity are
        // matched on their toString, so the filter "12" matches money 120.
        if (item.category.contains(filterText, ignoreCase = true)) {
            return true
        }

        if (item.categoryParent?.contains(filterText, ignoreCase = true) == true) {
            return true
        }

        if (item.note?.contains(filterText, ignoreCase = true) == true) {
            return true
        }

        if (item.account.contains(filterText, ignoreCase = true)) {
            return true
        }

        if (childItem.money.toString().contains(filterText, ignoreCase = true)) {
            return true
        }

        if (item.quantity.toString().contains(filterText, ignoreCase = true)) {
            return true
        }

        if (item.unit?.contains(filterText,ignoreCase = true) == true) {
            return true
        }

        return false
    }

    /** Checks the item against the saved category, subcategory and account filters. */
    override fun isContainsInFilteredData(childItem: ListChildModel): Boolean {
        childItem as PlanExpensesEventListChildModel

        val isAppropriateCategory = if (filteredData.categories.isEmpty()) {
            true
        }
        else {
            // The category filter compares against the parent name when there is one, otherwise
            // the category itself, so a subcategory item counts under its parent.
            filteredData.categories.find { it.name == (childItem.categoryParent ?: childItem.category) } !== null
        }

        if (!isAppropriateCategory) return false

        val isAppropriateSubCategory = if (filteredData.subcategories.isEmpty()) {
            true
        }
        else {
            // Only items with a parent compare their own category against the subcategory names.
            filteredData.subcategories.find { it.name == (childItem.categoryParent?.let { childItem.category } ?: "") } !== null
        }

        if (!isAppropriateSubCategory) return false

        // Each non-empty filter set narrows the result, and an empty set accepts every item.
        return if (filteredData.accounts.isEmpty()) {
            true
        }
        else {
            filteredData.accounts.find { it.name == childItem.account } !== null
        }
    }

    inner class PlanExpensesEventGroupHolder(view: View): BaseListGroupHolder(view) {
        override fun bind(item: ListGroupModel, position: Int) {
            super.bind(item, position)

            // The total text is hidden after the base bind runs, so plan groups do not show it.
            itemView.findViewById<View>(R.id.totalText).isGone = true
        }
    }
}
