/*
 * Refills the currency adapter with each currency's full name. Then it shows the selected
 * currency's name in the editor.
 */
package com.midabex.newhomebuh.presentation.plan

import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel

internal class CurrencyListLambda(
    private val activity: PlanEditorActivity,
    private val currencyAdapter: ContainsFilterAdapter,
) : (List<CurrencyModel>) -> Unit {
    override fun invoke(currencyList: List<CurrencyModel>) {
        currencyAdapter.replaceItems(ArrayList(currencyList.map { it.fullName }))

        // With no selected id, or an id missing from the list, the adapter is still refreshed but
        // the shown currency stays as it is.
        val currencyId = activity.viewModel.getSelectedCurrencyId() ?: return

        val currencyName = currencyList.find { current -> current.id == currencyId }
            ?.fullName ?: return

        activity.initCurrency(currencyName)
    }
}
