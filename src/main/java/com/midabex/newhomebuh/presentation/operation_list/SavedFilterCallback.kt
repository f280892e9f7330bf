/*
 * Applies a newly saved filter to the screen. It computes the filtered children, gives the filter
 * adapter the filter's names and the group adapter the filter itself, and lets the view model
 * check for changes. It then updates filter visibility, regroups the children by date, recomputes
 * totals from them, reapplies a non-blank search text and hides the progress bar.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType

internal class SavedFilterCallback(private val activity: OperationListActivity) :
    Function1<SavedFilterData, Unit> {
    override fun invoke(savedFilter: SavedFilterData) {
        val orderedChildren = with(activity) {
            viewModel.filterChildList(operationType)
        }

        with(activity) {
            groupAdapter?.apply {
                filterAdapter?.dataList = savedFilter.getFilterNames(operationType).toMutableList()

                this.savedFilter = savedFilter
            }

            viewModel.checkChangesFilterData()

            changeFilterVisibility()
        }

        with(activity.groupAdapter) {
            this?.groupChildrenByDate(orderedChildren)
        }

        with(activity) {
            updateTotalSumByChild(orderedChildren)

            with(activity.groupAdapter) {
                if (!this?.filterText.isNullOrBlank()) {
                    this?.filter?.filter(this?.filterText)
                }
            }

            changeProgressBarVisibility(false)
        }
    }
}
