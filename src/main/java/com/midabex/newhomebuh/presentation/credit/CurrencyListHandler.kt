/*
 * Fills the currency dropdown in CurrencyNumberComparator order and shows the view model's
 * selected currency by its full name.
 */
package com.midabex.newhomebuh.presentation.credit

import app.transfer.CurrencyNumberComparator
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel

/**
 * Обработчик загрузки доступных валют.
 */
internal class CurrencyListHandler(private val activity: CreditEditorActivity) : (List<CurrencyModel>) -> Unit {
    override fun invoke(currencyList: List<CurrencyModel>) {

        currencyList
            .sortedWith(CurrencyNumberComparator<CurrencyModel>())
            .map { it.fullName }
            .let { activity.currencyAdapter!!.updateItems(it) }
        // The lookup uses the unsorted list, which is fine because it matches by id, not by
        // position.
        activity.viewModel.getSelectedCurrencyId()?.let { id ->
            currencyList.firstOrNull { it.id == id }
                ?.fullName
                ?.let { activity.initCurrency(it) }
            // Runs whenever a currency id is selected, even when no currency in the list has that
            // id.
            activity.checkForRate()
        }
    }
}
