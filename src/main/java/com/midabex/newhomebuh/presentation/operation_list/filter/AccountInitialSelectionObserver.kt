/*
 * When accounts arrive, checks only the account whose id equals the "account" intent extra. It
 * gives the adapter one copied list as both its submitted and full item list, then reports
 * ShowLoaded.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.budget.state.ShowLoaded
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

/**
 * Наблюдатель начального выбора счёта по переданному идентификатору.
 */
internal class AccountInitialSelectionObserver(
    private val activity: OperationFilterActivity,
) : (List<AccountFilterModel>) -> Unit {
    override fun invoke(accounts: List<AccountFilterModel>) {
        // Bundle.getLong yields 0 for a missing key, so null here means the intent has no extras
        // at all.
        val accoutid = activity.intent.extras?.getLong("account")

        if (accoutid != null) {
            accounts.forEach { item ->
                item.isChecked = accoutid == item.id
            }
        }

        activity.accountAdapter?.apply {
            val list = ArrayList(accounts)
            submitList(list)
            allItems = list
        }

        activity.viewModel.liveState.setValue(ShowLoaded.INSTANCE)
    }
}
