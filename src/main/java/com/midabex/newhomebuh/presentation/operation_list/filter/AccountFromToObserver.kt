/*
 * When the account list arrives, checks the account named by the "accountout" extra in the source
 * adapter, checks the "accountin" account in the destination adapter using copied models, then
 * sets the loading state to ShowLoaded.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.budget.state.ShowLoaded
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel

/**
 * Наблюдатель выбора счёт-откуда/счёт-куда: начальное состояние и связанные изменения.
 */
internal class AccountFromToObserver(
    private val activity: OperationFilterActivity,
) : (List<AccountFilterModel>) -> Unit {
    override fun invoke(accounts: List<AccountFilterModel>) {
        // With accountout 5 and ids 3, 5, 7, only id 5 stays checked and every other flag is
        // cleared.
        val acountOut = activity.intent.extras?.getLong("accountout")

        if (acountOut != null) {
            accounts.forEach { item ->
                item.isChecked = acountOut == item.id
            }
        }

        activity.accountAdapter?.apply {
            val list = ArrayList(accounts)
            submitList(list)
            allItems = list
        }

        // The copies let the destination flags differ from the source flags set above.
        val accountsOut = accounts.map { it.copy() }

        val acountIn = activity.intent.extras?.getLong("accountin")

        if (acountIn != null) {
            accountsOut.forEach { item ->
                item.isChecked = acountIn == item.id
            }
        }

        activity.accountToAdapter?.apply {
            submitList(accountsOut)
            allItems = ArrayList(accountsOut)
        }

        activity.viewModel.liveState.setValue(ShowLoaded.INSTANCE)
    }
}
