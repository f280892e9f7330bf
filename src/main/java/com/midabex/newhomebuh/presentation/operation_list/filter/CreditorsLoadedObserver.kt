/*
 * Restores creditor checks and both status switches from the saved filter, loads the creditors
 * into the creditor adapter, syncs the fourth parent checkbox with the checked count, and reports
 * ShowLoaded. Without a saved filter, the flags and switches are left as they were.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.budget.state.ShowLoaded
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel

/**
 * Наблюдатель списка кредиторов: обновляет состояния чекбоксов и свитчей.
 */
internal class CreditorsLoadedObserver(
    private val activity: OperationFilterActivity,
) : (List<CreditorFilterModel>) -> Unit {
    override fun invoke(creditors: List<CreditorFilterModel>) {
        val counterListAll = creditors.toList()
        val savedData = activity.viewModel.savedFilter

        if (savedData != null) {
            creditors.forEach { item ->
                val isChecked = savedData.creditors.any { selected ->
                    selected.id == item.id
                }
                item.isChecked = isChecked
            }

            // A switch is turned on when any saved status name equals the switch's displayed text,
            // so the label text serves as the matching key.
            val paid = savedData.statuses.any { status ->
                status.name == activity.binding.secondSwitch.text.toString()
            }
            activity.binding.secondSwitch.isChecked = paid

            val active = savedData.statuses.any { status ->
                status.name == activity.binding.firstSwitch.text.toString()
            }
            activity.binding.firstSwitch.isChecked = active
        }

        activity.creditorAdapter?.apply {
            val list = ArrayList(creditors)
            // The same copy becomes both the data list and the filterable list.
            dataList = list
            updateFilterableDataList(list)
        }

        // For example, 8 creditors with 3 of them in the saved filter give 3 of 8.
        val selectedCount = creditors.count { it.isChecked }

        activity.setParentCheckBoxState(
            parentView = activity.binding.fourthCheckBox,
            selectedCount = selectedCount,
            totalCount = counterListAll.size,
        )

        activity.hideParentCheckBoxIfNeeded(
            parentView = activity.binding.fourthCheckBox,
            adapter = counterListAll,
        )

        activity.viewModel.liveState.setValue(ShowLoaded.INSTANCE)
    }
}
