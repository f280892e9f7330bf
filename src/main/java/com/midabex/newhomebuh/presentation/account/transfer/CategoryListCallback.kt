/*
 * Keeps the currency dropdown in step with the currency list. It replaces the adapter's items with
 * the sorted full names, then restores the view model's selected currency in the activity.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import app.transfer.CurrencyNumberComparator
import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel

internal class CategoryListCallback(
    private val adapter: ContainsFilterAdapter,
    private val activity: TransferEditorActivity
) : Function1<List<CurrencyModel>, Unit> {

    override operator fun invoke(currencyList: List<CurrencyModel>) {
        // Entries are sorted with CurrencyNumberComparator before mapping, so the adapter order
        // follows that comparator.
        val list: List<String?> = currencyList.sortedWith(CurrencyNumberComparator())
            .map(CurrencyModel::getFullName)
        adapter.replaceItems(ArrayList(list))

        // The lookup by id searches the unsorted input. initCurrency runs only if a matching
        // currency with a non-null full name exists.
        val selectedCurrencyId = activity.viewModel.selectedCurrencyId
        if (selectedCurrencyId != null) {
            val currency = currencyList.firstOrNull { it.id == selectedCurrencyId }
                ?.fullName

            if (currency != null)
                activity.initCurrency(currency)
        }
    }
}
