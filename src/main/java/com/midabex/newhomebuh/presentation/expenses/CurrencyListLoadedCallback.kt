/*
 * Fills the currency adapter with full names sorted by CurrencyNumComparator, then restores the
 * view model's selected currency and checks the rate.
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import app.expenses.di.CurrencyNumComparator
import app.ui.widget.ContainsFilterAdapter

internal class CurrencyListLoadedCallback(
    private val activity: ExpensesEditorActivity,
    private val currencyAdapter: ContainsFilterAdapter
) : (List<CurrencyModel>) -> Unit {
    override fun invoke(currencies: List<CurrencyModel>) {
        val sorted = currencies.sortedWith(CurrencyNumComparator<CurrencyModel>())
        currencyAdapter.replaceItems(sorted.map { it.fullName })

        // With no selected id, it returns once the list is filled and checkForRate is skipped. An
        // id with no match skips only initCurrency.
        val currencyId = activity.viewModel.getSelectedCurrencyId() ?: return
        val selected = currencies.firstOrNull { it.id == currencyId.toLong() }
        selected?.fullName?.let { activity.initCurrency(it) }
        activity.checkForRate()
    }
}
