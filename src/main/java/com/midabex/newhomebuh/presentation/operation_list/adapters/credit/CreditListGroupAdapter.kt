/*
 * Groups credit entries by date and filters them by free text and by the creditor, status and
 * account choices saved in filteredData. Android's Filter runs performFiltering on a worker thread
 * to collect the matching children. publishResults, on the UI thread, stores the text, replaces
 * filterableChildList and rebuilds filterableGroupList from the dates of the surviving children.
 * It then notifies the delegate and redraws. createChildHolder gives each visible group a new
 * CreditListChildAdapter carrying the current filterText, or hides the group when it has no
 * children.
 */
package com.midabex.newhomebuh.presentation.operation_list.adapters.credit

import android.content.Context
import android.view.View
import android.widget.Filter
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.credit.back.list.CreditListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedAccount
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedCreditor
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedStatus
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListGroupAdapter

/**
 * context is used only to load the localized status names that the status filter compares against.
 */
class CreditListGroupAdapter(
    private val context: Context,
    delegate: BaseListGroupAdapter.Delegate,
) : BaseListGroupAdapter(delegate) {
    /**
     * A single Filter instance serves every call to getFilter.
     */
    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val resultList: ArrayList<ListChildModel> = ArrayList()

            // Null or blank text returns childList unchanged, so the saved creditor, status and
            // account choices are not applied on this path.
            if (charSequence == null) {
                val filterResults = FilterResults()
                filterResults.values = childList
                filterResults.count = itemCount
                return filterResults
            }
            // Kept local on this thread; publishResults stores it in filterText.
            val text = charSequence.toString()
            if (text.isBlank()) {
                val filterResults = FilterResults()
                filterResults.values = childList
                filterResults.count = itemCount
                return filterResults
            }

            childList.forEach { item ->
                val updatedItem = item as CreditListChildModel

                // A child is kept only if it matches the text and, when filteredData is not empty,
                // also passes every saved choice.
                if (isFiltered(updatedItem, text)) {
                    if (filteredData.isEmpty() || isContainsInFilteredData(item)) {
                        resultList.add(item)
                    }
                }
            }

            val filterResults = FilterResults()
            filterResults.values = resultList
            filterResults.count = resultList.size
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // A null text leaves the previous filterText in place, so rows keep highlighting the
            // earlier search.
            if (charSequence != null) filterText = charSequence.toString()
            // If the results hold no list, an empty mutable list is used instead.
            filterableChildList =
                (filterResults?.values as? ArrayList<ListChildModel>) ?: listOf<ListChildModel>().toMutableList()
            filterableGroupList.clear()
            if (charSequence.isNullOrBlank()) {
                filterableGroupList = dataList.toMutableList()
            } else {
                // Each group is added once, in the order its first surviving child appears:
                // children dated d1, d2, d1 give the groups [d1, d2].
                filterableChildList.forEach { item ->
                    val updatedItem = item as CreditListChildModel
                    val group = dataList.first { it.date == updatedItem.date }
                    if (!filterableGroupList.contains(group)) {
                        filterableGroupList.add(group)
                    }
                }
            }
            // The delegate is told about the new child list before the whole adapter is redrawn.
            delegate.onUpdateFilterableChild()
            notifyDataSetChanged()
        }
    }

    /**
     * Matches against the stored filterText, which publishResults last set.
     */
    override fun isFiltered(childItem: ListChildModel): Boolean = isFiltered(childItem, filterText)

    /** Matches against the given text, which performFiltering passes before filterText is stored. */
    private fun isFiltered(childItem: ListChildModel, filterText: String): Boolean {
        val updatedItem = childItem as CreditListChildModel
        // The search is a case-insensitive substring match against creditor, note (a null note
        // never matches), account and the raw toString forms of money, rest and refund. It does
        // not match against the formatted amounts shown in the row.
        return updatedItem.nameCreditor.contains(
            filterText,
            true
        ) || updatedItem.note?.contains(
            filterText,
            true
        ) ?: false || updatedItem.account.contains(
            filterText,
            true
        ) || updatedItem.money.toString().contains(
            filterText,
            true
        ) || updatedItem.rest.toString().contains(
            filterText,
            true
        ) || updatedItem.refund.toString().contains(filterText, true)
    }

    /**
     * Each category with no saved entries passes. A child must pass all three categories to be
     * kept.
     */
    override fun isContainsInFilteredData(childItem: ListChildModel): Boolean {
        val updatedItem = childItem as CreditListChildModel
        val isContainsCreditor =
            if (filteredData.creditors.isEmpty()) true
            else filteredData.creditors.firstOrNull {
                it as SavedCreditor
                // Creditor names must match exactly, case included, unlike the case-insensitive
                // text search.
                it.name == updatedItem.nameCreditor
            } != null
        val isContainsStatus =
            if (filteredData.statuses.isEmpty()) {
                true
            }
            else if (
                filteredData
                    .statuses
                    .firstOrNull {
                        it as SavedStatus
                        // A saved status named like R.string.closed matches a true creditStatusId,
                        // and one named like R.string.active matches false. If both are saved,
                        // every child passes.
                        it.name == context.getString(R.string.closed) &&
                        updatedItem.creditStatusId ||
                                it.name == context.getString(R.string.active) &&
                                !updatedItem.creditStatusId
                    } != null
                    ) {
                true
                } else {
                    false
            }
        val isContainsAccount =
            if (filteredData.accounts.isEmpty()) {
                true
            }
            else filteredData.accounts.any { it as SavedAccount; it.name == updatedItem.account }

        return isContainsCreditor && isContainsAccount && isContainsStatus
    }

    override fun createChildHolder(
        checkList: List<ListChildModel>,
        holder: BaseListGroupHolder,
        position: Int
    ) {
        if (checkList.isNotEmpty()) {
            // Every call builds a new child adapter from checkList, using the current currency.
            val adapter = CreditListChildAdapter(
                delegate = createChildDelegate(),
                childList = checkList as List<CreditListChildModel>,
                currencyShort = currentCurrencyShort
            )
            holder.childRV.adapter = adapter
            holder.dateTotalLayout.visibility = View.VISIBLE
            holder.separatorGroup.visibility = View.VISIBLE
            holder.childRV.visibility = View.VISIBLE
            // position indexes filterableGroupList, so that list must match what the RecyclerView
            // shows.
            holder.bind(filterableGroupList[position], position)
            // The search text is handed to the child adapter after it has been attached, so its
            // rows highlight the same matches.
            adapter.filterText = filterText
        } else {
            holder.dateTotalLayout.visibility = View.GONE
            holder.separatorGroup.visibility = View.GONE
            holder.childRV.visibility = View.GONE
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
}
