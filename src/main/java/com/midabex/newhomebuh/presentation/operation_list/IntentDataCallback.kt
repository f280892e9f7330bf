package com.midabex.newhomebuh.presentation.operation_list

import com.google.android.gms.internal.mlkit_vision_barcode.z4_2
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.Companion.operationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import operations.OperationType

internal class IntentDataCallback(private val activity: OperationListActivity) : Function1<List<CurrencyListModel>, Unit> {
    override fun invoke(currencyList: List<CurrencyListModel>) {
        with(activity) {
            // Currencies and the menu are refreshed before any intent filter is applied. Without
            // intent data, nothing else happens.
            viewModel.updateCurrencies()
            configureCurrencyMenu()

            intent.data?.let {
                with(activity.viewModel) {
                    when (operationType) {
                        OperationType.PlanIncomesEvent, OperationType.PlanExpensesEvent -> {
                            // Plan event types apply the intent filter on the IO dispatcher with
                            // callback = true. Other types apply it on the calling thread with
                            // callback = false.
                            z4_2.a(this).launch(Dispatchers.IO) {
                                applyIntentFilter(callback = true, it)
                            }
                        }
                        else -> applyIntentFilter(callback = false, it)
                    }
                }
            }
        }
    }
}
