/*
 * Refreshes the operation list when a new group list arrives. Children are rebuilt, then sorted
 * groups and children go to the adapter and the search filter is reapplied. After that the empty
 * view, currency display and totals are updated and the progress bar is hidden. Each step works
 * through activity or view model state.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.view.View
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType
import app.ui.binding.SpinnerBinding
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

internal class GroupListUpdateCallback(private val activity: OperationListActivity) : Function1<List<ListGroupModel>, Unit> {
    override fun invoke(groupList: List<ListGroupModel>) {
        // This runs first because setChildList below reads viewModel.tempChildList, so the adapter
        // gets children that match this group list.
        activity.viewModel.updateChildTempListByGroupList()

        with(activity) {
            groupAdapter?.apply {
                setGroups(
                    when (operationType.ordinal) {
                        // Ordinals 0, 1, 4 and 5 use the descending comparator and the rest use
                        // SortByDateComparator. distinctBy then keeps only the first group per
                        // date in that order, so two groups on one day leave one.
                        0, 1, 4, 5 -> {
                            groupList.sortedWith(SortByDateDescendingComparator())
                        }
                        else -> groupList.sortedWith(SortByDateComparator())
                    }.distinctBy { it.date }.toCollection(ArrayList())
                )
            }

            groupAdapter?.setChildList(viewModel.tempChildList)

            with(activity.groupAdapter) {
                // A non-blank search text is run again over the data just set.
                if (!this?.filterText.isNullOrBlank()) {
                    this?.filter?.filter(this?.filterText)
                }
            }

            binding.contentView?.root?.visibility = if (groupList.isNotEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Currency work runs only when the adapter's format differs from currentCurrency. Plan
            // event types also skip the short-name and spinner update.
            if (groupAdapter?.currencyFormat != currentCurrency) {
                groupAdapter?.apply {
                    currencyFormat = this@with.currentCurrency
                }

                if (operationType != OperationType.PlanExpensesEvent && operationType != OperationType.PlanIncomesEvent) {
                    currentCurrencyShort?.let {
                        viewModel.setCurrentCurrencyShortName(it)
                    }

                    selectCurrentCurrencyInMenu(
                        runCatching {
                            SpinnerBinding.bind(binding.toolbar).spinner
                        }.getOrNull()
                    )
                }
            }

            // Only a saved filter that is present and empty totals the groups. Both false and null
            // refilter the children, regroup them and total those.
            when (viewModel.savedFilterData.value?.isEmpty()) {
                true -> updateTotalSum(groupList)

                else -> {
                    val orderedChildren = viewModel.filterChildList(operationType)

                    groupAdapter?.groupChildrenByDate(orderedChildren)

                    updateTotalSumByChild(orderedChildren)
                }
            }

            changeProgressBarVisibility(false)

            finishIfDataEmpty(groupList)
        }
    }
}
