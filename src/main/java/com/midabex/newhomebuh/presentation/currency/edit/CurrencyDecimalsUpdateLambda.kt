/*
 * Chooses the decimal counts the currency editor shows from a pair of stored values, in every
 * branch preferring a count already held in the view model.
 */
package com.midabex.newhomebuh.presentation.currency.edit

internal class CurrencyDecimalsUpdateLambda(
    private val activity: CurrencyEditorActivity,
) : (Pair<String?, String?>) -> Unit {

    override fun invoke(currencyAndRateDecimals: Pair<String?, String?>) {
        val currencyDecimalsDb = currencyAndRateDecimals.first
        val rateDecimalsDb = currencyAndRateDecimals.second
        val vm = activity.viewModel
        if (currencyDecimalsDb != null && rateDecimalsDb != null) {
            // Stored counts are used only when both are non-blank; with a blank one, a rate text
            // of exactly "1" gives 8 digits each, and any other rate gives 2.
            if (!currencyDecimalsDb.isBlank() && !rateDecimalsDb.isBlank()) {
                activity.setCurrencyDecimals(vm.currencyDecimals ?: currencyDecimalsDb)
                activity.setRateDecimals(vm.rateDecimals ?: rateDecimalsDb)
            } else if (!vm.rateText.isBlank() && vm.rateText == "1") {
                activity.setCurrencyDecimals(vm.currencyDecimals ?: "8")
                activity.setRateDecimals(vm.rateDecimals ?: "8")
            } else {
                activity.setCurrencyDecimals(vm.currencyDecimals ?: "2")
                activity.setRateDecimals(vm.rateDecimals ?: "2")
            }
        } else {
            // A missing stored count falls back to 2 digits, as blank ones do when the rate is not
            // "1".
            activity.setCurrencyDecimals(vm.currencyDecimals ?: "2")
            activity.setRateDecimals(vm.rateDecimals ?: "2")
        }
    }
}
