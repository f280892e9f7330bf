/*
 * Replaces the adapter's items with a copy of the given start-balance list and redraws it. The
 * activity's adapter must be set before this is called.
 */
package com.midabex.newhomebuh.presentation.account

import com.midabex.newhomebuh.domain.models.account.AccountStartBalance

internal class AccountListRefresher(private val activity: AccountEditorActivity) :
    (java.util.ArrayList<AccountStartBalance>) -> Unit {
    override fun invoke(accounts: ArrayList<AccountStartBalance>) {
        val adapter = activity.adapter!!
        adapter.setItems(ArrayList(accounts))
        adapter.notifyDataSetChanged()
    }
}
