/*
 * Handles a pick in the in-currency dropdown by recording it in the view model and showing it
 * unfiltered with the dropdown closed; unlike the out-currency delegate, it picks no counterpart
 * and refreshes only with false.
 */
package app.currency.exchange

import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

class ExchangeCurrencySelectDelegate(private val editorActivity: ExchangeEditorActivity) : Delegate {
    override fun itemSelected(selectedItem: String) {
        editorActivity.viewModel.setCurrencyInByFullName(selectedItem)
        val editorBinding = editorActivity.binding
        editorBinding.inCurrencyView.setText(selectedItem, false)
        editorBinding.inCurrencyView.dismissDropDown()
        editorActivity.updateAfterSelectCurrency(false)
    }
}
