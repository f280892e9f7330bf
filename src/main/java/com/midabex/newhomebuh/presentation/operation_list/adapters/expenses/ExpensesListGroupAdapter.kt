/*
 * Filters expense rows by free text and by the category, subcategory and account choices in
 * filteredData, then gives each date group's matching children to a new ExpensesListChildAdapter.
 * performFiltering runs on Filter's worker thread. It matches children to groups by date and
 * returns both lists in a FilterResultPair. publishResults stores them, together with the text, in
 * filterableGroupList, filterableChildList and filterText, notifies the delegate and redraws.
 * createChildHolder then builds a child adapter for each bound group and copies filterText into
 * it.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.expenses

import common.FilterResultPair
import android.widget.Filter
import androidx.core.view.isVisible
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.ExpensesListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter

class ExpensesListGroupAdapter(delegate: Delegate) : BaseListGroupAdapter(delegate) {

    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {

            val savedChildList: MutableList<ExpensesListChildModel> = ArrayList()
            val savedList = ArrayList<ListGroupModel>()
            // Kept local on this thread; publishResults stores it on the adapter so that
            // createChildHolder can hand it to child adapters.
            val filterText = charSequence?.toString() ?: ""

            // Blank text, such as empty or only spaces, returns the full unfiltered lists. In that
            // case the filteredData choices are not applied.
            if (filterText.isBlank()) {
                val results = FilterResults().apply {
                    values = FilterResultPair(dataList, childList)
                    count = dataList.size
                }
                return results
            }

            val childItemList = childList ?: emptyList()

            // When filteredData is empty, only the text match counts; otherwise each child must
            // also pass isContainsInFilteredData.
            val isSavedDataEmpty = filteredData.isEmpty()
            childItemList.forEach { expenseItem ->
                if (isFiltered(expenseItem as ExpensesListChildModel, filterText) && (isSavedDataEmpty || isContainsInFilteredData(expenseItem))) {
                    savedChildList.add(expenseItem)
                    // The first group with the same date is taken. The contains check adds each
                    // group once, even when several of its children match, in the order its first
                    // match appears.
                    dataList.find { expenseItem.date == it.date }?.apply {
                        if (!savedList.contains(this)) {
                            savedList.add(this)
                        }
                    }
                }
            }

            val results = FilterResults().apply {
                values = FilterResultPair(savedList, savedChildList)
                // count is the number of groups, not the number of children.
                count = savedList.size
            }
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // filterText is stored before notifyDataSetChanged, so that rebound groups pass the
            // current text to their child adapters.
            filterText = charSequence?.toString() ?: ""
            val result = filterResults?.values as? FilterResultPair

            filterableGroupList.clear()
            if (result != null) {
                filterableGroupList.addAll(result.first)
                // The child list is replaced with a new list; it is cleared only when the results
                // hold no pair.
                filterableChildList = result.second.toMutableList()
            } else {
                filterableChildList.clear()
            }
            delegate.onUpdateFilterableChild()
            notifyDataSetChanged()
        }
    }

    override fun createChildHolder(
        checkList: List<ListChildModel>,
        holder: BaseListGroupHolder,
        position: Int
    ) {
        // An empty checkList hides the group's date total, separator and child list, but the group
        // row itself stays.
        if (checkList.isNotEmpty()) {
            val adapter = ExpensesListChildAdapter(
                delegate = createChildDelegate(),
                childList = checkList as List<ExpensesListChildModel>,
                currencyShort = currentCurrencyShort
            )
            holder.childRV.adapter = adapter
            holder.dateTotalLayout.isVisible = true
            holder.separatorGroup.isVisible = true
            holder.childRV.isVisible = true
            holder.bind(filterableGroupList[position], position)
            // Child rows read filterText only when they bind, so it has to be set before the
            // RecyclerView lays them out.
            adapter.filterText = filterText

        } else {
            holder.dateTotalLayout.isVisible = false
            holder.separatorGroup.isVisible = false
            holder.childRV.isVisible = false
        }
    }

    override fun getFilter(): Filter = filter

    /**
     * Uses the stored filterText; an empty stored text matches every item, because contains("") is
     * true.
     */
    override fun isFiltered(childItem: ListChildModel): Boolean = isFiltered(childItem, filterText)

    /** Matches against the given text, which performFiltering passes before filterText is stored. */
    private fun isFiltered(childItem: ListChildModel, filterText: String): Boolean {
        // The text matches as a case-insensitive substring of any field, and the first hit returns
        // true. Quantity is compared through its toString, so 2.5 matches "2.5" but not the "2,5"
        // shown in the row.
        childItem as ExpensesListChildModel
        if (childItem.category.contains(filterText, true)) return true

        if (childItem.categoryParent?.contains(filterText, true) == true) return true

        if (childItem.note?.contains(filterText, true) == true) return true

        if (childItem.account.contains(filterText, true)) return true

        if (childItem.money.toString().contains(filterText, true)) return true

        childItem.unit?.let {
            if (it.contains(filterText, true)) return true
        }

        if (childItem.quantity.toString().contains(filterText,true)) return true

        return false
    }

    override fun isContainsInFilteredData(childItem: ListChildModel): Boolean {

        childItem as ExpensesListChildModel
        var isContains = true
        // Categories are compared with the top-level name, which is the parent when there is one,
        // else the category itself.
        if (filteredData.categories.isNotEmpty()) {
            isContains = filteredData.categories.find { filteredCategory ->
                filteredCategory.name == (childItem.categoryParent ?: childItem.category)
            } != null
            if (!isContains) return false
        }

        if (filteredData.subcategories.isNotEmpty()) {
            isContains = filteredData.subcategories.find { filteredSubCategory ->
                filteredSubCategory.name == (if (childItem.categoryParent == null) "" else childItem.category)
            } != null
            if (!isContains) return false
        }

        if (filteredData.accounts.isNotEmpty()) {
            isContains = filteredData.accounts.find { filteredAccount ->
                filteredAccount.name == childItem.account
            } != null
            if (!isContains) return false
        }

        // Each non-empty list must match, and within a list one match is enough. When all lists
        // are empty, the result is true.
        return isContains
    }
}
