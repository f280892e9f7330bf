/*
 * Fills the two account pickers of the transfer editor from a loaded account list. The accounts
 * are sorted with AccountNumberComparator. binding.e gets the first account whose number is at
 * least 1. binding.g gets the first account whose number is at least 2, but only when the list
 * holds more than one account.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import app.transfer.AccountNumberComparator
import com.midabex.newhomebuh.domain.models.account.AccountInfo

internal class AccountsHandler(private val activity: TransferEditorActivity) :
    Function1<List<AccountInfo>, Unit> {

    override fun invoke(accounts: List<AccountInfo>) {

        // An empty list leaves both pickers unchanged.
        if (accounts.isNotEmpty()) {
            val sortedAccounts: List<AccountInfo> = accounts.sortedWith(AccountNumberComparator())
            // When no account qualifies, a null id goes to findAccountByNullableId. For example,
            // with numbers 0 and 0 in the list, both lookups get null.
            activity.binding.e.setAccount(
                activity.viewModel.findAccountByNullableId(
                    sortedAccounts.firstOrNull { it.number >= 1 }?.id
                )
            )

            if (accounts.size > 1) {
                activity.binding.g.setAccount(
                    activity.viewModel.findAccountByNullableId(
                        sortedAccounts.firstOrNull { it.number >= 2 }?.id
                    )
                )
            }
        }
    }
}
