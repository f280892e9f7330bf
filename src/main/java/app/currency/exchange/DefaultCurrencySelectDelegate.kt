/*
 * Handles a pick in the out-currency dropdown. It records the choice, then picks an in-currency:
 * the next currency by numCur first, otherwise the activity's default currency. Finally it
 * refreshes both sides.
 */
package app.currency.exchange

import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

class DefaultCurrencySelectDelegate(private val editorActivity: ExchangeEditorActivity) : Delegate {
    override fun itemSelected(selectedItem: String) {
        editorActivity.viewModel.setCurrencyOutByFullName(selectedItem)
        val editorBinding = editorActivity.binding
        // Passing false sets the text without triggering the adapter's filtering.
        editorBinding.outCurrencyView.setText(selectedItem, false)
        editorBinding.outCurrencyView.dismissDropDown()
        val currencyList = editorActivity.viewModel.currencies.value
        var sourceCurrency: CurrencyModel? = null
        if (currencyList != null) {
            for (item in currencyList) {
                if (item.fullName == selectedItem) {
                    sourceCurrency = item
                    break
                }
            }
        }
        // A name not found in the list, or a null list, gives rank 0, so the first currency with
        // numCur above 0 is taken.
        val sourceRank = sourceCurrency?.numCur ?: 0
        val nextList = editorActivity.viewModel.currencies.value
        var currency: CurrencyModel? = null
        if (nextList != null) {
            for (item in nextList) {
                // This takes the first match in list order, not the smallest larger numCur: with
                // numCur order [1, 3, 2] and source 1, the currency with 3 is chosen.
                if (item.numCur > sourceRank) {
                    currency = item
                    break
                }
            }
        }
        if (currency != null) {
            editorActivity.setCurrencyIn(currency.fullName)
            editorActivity.viewModel.setCurrencyInByFullName(currency.fullName)
        } else {
            // When no currency ranks higher, for example because the source has the top numCur,
            // the in-currency becomes the one whose id equals defaultCurrency; if none matches, it
            // stays unchanged.
            val defaultCurrencyList = editorActivity.viewModel.currencies.value
            if (defaultCurrencyList != null) {
                var defaultModel: CurrencyModel? = null
                for (item in defaultCurrencyList) {
                    val defaultCurrency = editorActivity.defaultCurrency
                    if (defaultCurrency != null && item.id == defaultCurrency.toLong()) {
                        defaultModel = item
                        break
                    }
                }
                if (defaultModel != null) {
                    editorActivity.setCurrencyIn(defaultModel.fullName)
                    editorActivity.viewModel.setCurrencyInByFullName(defaultModel.fullName)
                }
            }
        }
        editorActivity.updateAfterSelectCurrency(true)
        editorActivity.updateAfterSelectCurrency(false)
    }
}
