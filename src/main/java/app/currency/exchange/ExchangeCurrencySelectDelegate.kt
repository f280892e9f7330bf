package app.currency.exchange

import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

class ExchangeCurrencySelectDelegate(private val editorActivity: ExchangeEditorActivity) : Delegate {
    override fun onSelected(selectedItem: String) {
        editorActivity.viewModel.setCurrencyInByFullName(selectedItem)
        val editorBinding = editorActivity.binding
        // Passing false keeps setText from re-running the filter before the dropdown is dismissed.
        editorBinding.currencyInView.setText(selectedItem, false)
        editorBinding.currencyInView.dismissDropDown()
        editorActivity.updateAfterSelectCurrency(false)
    }
}
