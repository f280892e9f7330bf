/*
 * Fills the currency picker's filter adapter with the full names of the non-default currencies
 * from each emitted list. It then sets the shown currency from the view model's saved selection,
 * or from the first non-default entry, whose id it saves back.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import app.ui.widget.ContainsFilterAdapter

internal class CurrencyListHandler(
    private val activity: CyviNoActivity
) : (List<CurrencyModel>) -> Unit {

    override fun invoke(currencyList: List<CurrencyModel>) {
        (activity.binding.currencyInput.adapter as ContainsFilterAdapter).apply {
            val items = currencyList.filter { it.isDefault.not() }
            replaceItems(items.map { it.fullName })
            // State 0 keeps the already selected currency, otherwise the first non-default one is preselected
            if (CyviNoActivity.state == 0) {
                // The id is looked up in the full list, so a default currency can still be
                // restored. With no saved id, or no match, the shown currency stays unchanged.
                activity.viewModel.getSelectedCurrencyId()?.let { currencyId ->
                    currencyList.find { it.id == currencyId }?.fullName?.let {
                        activity.setCurrency(it)
                    }
                }
            } else {
                // Example: for [USD (default), EUR, GBP], items is [EUR, GBP], so EUR is shown and
                // its id saved. An empty items list sets nothing.
                items.firstOrNull()?.let {
                    activity.setCurrency(it.fullName)
                    activity.viewModel.setSelectedCurrencyId(it.id)
                }
            }
        }
    }

}
