/*
 * Keeps the exchange editor's two currency pickers in step with a currency list. It refills both
 * drop-down adapters with full names sorted by CurrencyNumberComparator, picks an out and an in
 * currency, and stores their ids on the view model. The view model's saved pair is used when it is
 * valid; otherwise the currencies numbered 1 and 2 are picked. When the editor's state is 1, it
 * then refreshes both sides through updateAfterSelectCurrency.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import app.ui.widget.ContainsFilterAdapter
import app.transfer.CurrencyNumberComparator

internal class CurrencyListObserver(private val activity: ExchangeEditorActivity) : (List<CurrencyModel>) -> Unit {
    override fun invoke(currencyList: List<CurrencyModel>) {
        with(activity) {
            (binding.outCurrencyView.adapter as ContainsFilterAdapter).replaceItems(currencyList.sortedWith(CurrencyNumberComparator<CurrencyModel>()).map(
                CurrencyModel::fullName))
            (binding.inCurrencyView.adapter as ContainsFilterAdapter).replaceItems(currencyList.sortedWith(CurrencyNumberComparator<CurrencyModel>()).map(
                CurrencyModel::fullName))

            val currentCurrencyOutId : Long
            val currentCurrencyInId : Long

            // A saved pair is used only when both currencies are set and differ, otherwise the default pair
            if(viewModel.currencyOutId != null && (viewModel.currencyInId != null && viewModel.currencyInId != viewModel.currencyOutId)){
                currencyList.find { it.id == viewModel.currencyOutId }?.fullName?.let(activity::setCurrencyOut)
                currencyList.find { it.id == viewModel.currencyInId }?.fullName?.let(activity::setCurrencyIn)
                // If an id is missing from the list, the picker keeps its old text but the id
                // falls back to currentCurrency, which must then be non-null. Example: saved out 7
                // and in 3, with no 7 in the list, gives an out id equal to currentCurrency.
                currentCurrencyOutId = currencyList
                    .find { it.id == viewModel.currencyOutId }?.id ?:
                    currentCurrency!!.toLong()
                currentCurrencyInId = currencyList
                    .find { it.id == viewModel.currencyInId }?.id ?:
                    currentCurrency!!.toLong()
            }
            else{
                // This branch also runs when the saved ids are equal. For example, out 4 and in 4
                // both reset to the currencies with numCur 1 and 2.
                currencyList.find { it.numCur == 1 }?.fullName?.let(activity::setCurrencyOut)
                currencyList.find { it.numCur == 2 }?.fullName?.let(activity::setCurrencyIn)
                currentCurrencyOutId = currencyList
                    .find { it.numCur == 1 }?.id ?:
                    currentCurrency!!.toLong()
                currentCurrencyInId = currencyList
                    .find { it.numCur == 2 }?.id ?:
                    currentCurrency!!.toLong()
            }

            // The ids are written back only when currentCurrency is set; otherwise the view model
            // keeps its earlier values.
            if(currentCurrency?.toLong() != null) {
                viewModel.currencyOutId = currentCurrencyOutId
                viewModel.currencyInId = currentCurrencyInId
            }

            if (ExchangeEditorActivity.state == 1){
                updateAfterSelectCurrency(true)
                updateAfterSelectCurrency(false)
            }
        }
    }
}
