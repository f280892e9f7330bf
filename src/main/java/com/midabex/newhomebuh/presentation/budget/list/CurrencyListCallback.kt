/*
 * Reacts to a loaded currency list by rebuilding the currency name map, then the currency menu,
 * then the budget items; the list itself is never read.
 */
package com.midabex.newhomebuh.presentation.budget.list

import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel

internal class CurrencyListCallback(
    private val activity: BudgetListActivity
) : (List<CurrencyListModel>) -> Unit {

    override fun invoke(items: List<CurrencyListModel>) {
        activity.viewModel.initCurrencyShortNameMap()
        activity.configureCurrencyMenu()
        activity.updateItems()
    }
}
