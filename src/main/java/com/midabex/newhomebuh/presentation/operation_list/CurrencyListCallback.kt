/*
 * Forwards each currency list it receives to the activity's group adapter, cast to
 * OperationListAdapter, so that adapter can show the currencies.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import operationlist.OperationListAdapter

internal class CurrencyListCallback(private val activity: OperationListActivity) : Function1<List<CurrencyListModel>, Unit> {
    override fun invoke(currencyList: List<CurrencyListModel>) {
        (activity.groupAdapter as OperationListAdapter).setCurrencyList(currencyList)
    }
}
