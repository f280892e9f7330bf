/*
 * Restores category checks from the saved filter and loads the categories into the category
 * adapter as both its full and visible items. It then syncs the third parent checkbox with the
 * checked count and reports ShowLoaded.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.budget.state.ShowLoaded
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

/**
 * Наблюдатель списка категорий: восстанавливает галочки в дереве.
 */
internal class CategoriesLoadedObserver(
    private val activity: OperationFilterActivity,
) : (List<CategoryFilterModel>) -> Unit {
    override fun invoke(categories: List<CategoryFilterModel>) {
        val counterAccounts = categories.toList()
        val savedData = activity.viewModel.savedFilter

        if (savedData != null) {
            categories.forEach { item ->
                val isChecked = savedData.categories.any { selected ->
                    selected.id == item.id
                }
                item.isChecked = isChecked
            }
        }

        activity.categoryAdapter?.apply {
            val list = ArrayList(categories)
            setAllItems(list)
            // Appends one false to checkedStates for each category before the visible items are
            // set, so 6 categories add 6 entries.
            for (ff in 0..<list.size) {
                checkedStates.add(false)
            }

            setVisibleItems(list)
        }

        // The count is taken after the restore, so with a saved filter only ids found in it count.
        // For example, 2 matches among 5 categories give 2 of 5.
        val selectedCount = categories.count { it.isChecked }

        activity.setParentCheckBoxState(
            parentView = activity.binding.thirdCheckBox,
            selectedCount = selectedCount,
            totalCount = counterAccounts.size,
        )

        activity.hideParentCheckBoxIfNeeded(
            parentView = activity.binding.thirdCheckBox,
            adapter = counterAccounts,
        )

        activity.viewModel.liveState.setValue(ShowLoaded.INSTANCE)
    }
}
