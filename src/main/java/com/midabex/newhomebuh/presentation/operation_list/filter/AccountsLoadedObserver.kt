/*
 * Restores account checks from the view model's saved filter and refreshes the account adapter. It
 * then syncs the first parent checkbox with the checked count and passes the pre-change snapshot
 * to hideParentCheckBoxIfNeeded. Without a saved filter, the incoming flags are kept.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

/**
 * Наблюдатель списка счетов: обновляет отметки и чекбоксы.
 */
internal class AccountsLoadedObserver(
    private val activity: OperationFilterActivity,
) : (List<AccountFilterModel>) -> Unit {
    override fun invoke(accounts: List<AccountFilterModel>) {
        val counterAccounts = accounts.toList()
        val savedData = activity.viewModel.savedFilter

        if (savedData != null) {
            accounts.forEach { item ->
                val isChecked = savedData.accounts.any { selected ->
                    selected.id == item.id
                }
                item.isChecked = isChecked
            }

            // The isNotEmpty guard keeps the box unchecked for an empty list, where 0 checked
            // would otherwise equal size 0.
            activity.binding.firstCheckBox.isChecked =
                accounts.count { it.isChecked } == accounts.size && accounts.isNotEmpty()
        }

        activity.accountAdapter?.apply {
            val list = ArrayList(accounts)
            submitList(list)
            allItems = list
        }

        // For example, 4 accounts with 2 of them in the saved filter give selectedCount 2 and
        // totalCount 4.
        val selectedCount = accounts.count { it.isChecked }

        activity.setParentCheckBoxState(
            parentView = activity.binding.firstCheckBox,
            selectedCount = selectedCount,
            totalCount = counterAccounts.size,
        )

        activity.hideParentCheckBoxIfNeeded(
            parentView = activity.binding.firstCheckBox,
            adapter = counterAccounts,
        )
    }
}
