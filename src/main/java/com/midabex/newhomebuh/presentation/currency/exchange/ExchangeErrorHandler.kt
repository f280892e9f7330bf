/*
 * Handles an exception by resetting the sum field chosen by isClickOutSum to "0.0", then prints
 * the stack trace.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

internal class ExchangeErrorHandler(private val activity: ExchangeEditorActivity) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        with(activity) {
            if (isClickOutSum) binding.outSumText.setTextKeepState("0.0")
            else binding.inSumText.setTextKeepState("0.0")
            ex.printStackTrace()
        }
    }
}
