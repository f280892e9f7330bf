/*
 * Runs once currency data arrives. It prepares the view model's currency short-name map and builds
 * the currency menu. Then, if the launching intent carries a data URI, it asks the view model to
 * count items for it. Plan event types count on the IO dispatcher inside viewModelScope, and all
 * other types call getCountItems directly.
 */
package com.midabex.newhomebuh.presentation.operation_list

import androidx.lifecycle.viewModelScope
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType

internal class IntentDataCallback(private val activity: OperationListActivity) : Function1<List<CurrencyListModel>, Unit> {
    override fun invoke(currencyList: List<CurrencyListModel>) {
        with(activity) {
            viewModel.initCurrencyShortNameMap()
            configureCurrencyMenu()

            intent.data?.let {
                with(activity.viewModel) {
                    when (operationType) {
                        OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent -> {
                            viewModelScope.launch(Dispatchers.IO) {
                                getCountPlanEventItems(it)
                            }
                        }
                        else -> getCountItems(it)
                    }
                }
            }
        }
    }
}
