/*
 * After each edit of the rate field, sends the new text as the rate of the currency whose
 * nameCurrency equals the name field's current text. Only afterTextChanged does any work.
 */
package currency.viewmodel

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity

/** Sends the edited rate for the currency named in the name field. */
class RateTextWatcher(
    private val activity: CurrencyEditorActivity,
    private val name: String?,
) : TextWatcher {

    // -------------------------------------------------------------------------

    override fun afterTextChanged(editable: Editable?) {
        // Nothing is sent while the list is unloaded or while the name field matches no currency.
        activity.viewModel.currencyList.value?.let { currencies ->
            val matchingCurrency = currencies.find {
                it.nameCurrency == activity.binding.currencyNameInput.text.toString()
            }
            if (matchingCurrency != null) {
                // A null name from the constructor is passed on as an empty string.
                activity.updateRateToMain(
                    matchingCurrency.id,
                    editable.toString(),
                    name ?: ""
                )
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, before: Int) = Unit
}
