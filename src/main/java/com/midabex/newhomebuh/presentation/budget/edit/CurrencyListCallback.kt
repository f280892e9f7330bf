/*
 * Fills the currency suggestion field from a loaded currency list and restores the selected
 * currency. Only full names, sorted with CurrencyNumberComparator, go to the adapter. The view
 * model's selected id is then looked up in the list. Nothing is selected when no id is stored or
 * no currency matches it.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import app.transfer.CurrencyNumberComparator
import app.ui.widget.ContainsFilterAdapter

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel

internal class CurrencyListCallback(
    private val activity: FenvoNoActivity
): (List<CurrencyModel>) -> Unit {
    override fun invoke(p1: List<CurrencyModel>) {
        (activity.binding.suggestionField.adapter as ContainsFilterAdapter).run {
            replaceItems((p1.sortedWith(CurrencyNumberComparator<CurrencyModel>())).map { i -> i.fullName })
            val selectedCurrencyId: Long? = activity.viewModel.getSelectedCurrencyId()
            selectedCurrencyId?.let {
                p1.find { i -> i.id == it }?.let { fu ->
                    activity.setCurrency(fu.fullName)
                }
            }
        }
    }
}
