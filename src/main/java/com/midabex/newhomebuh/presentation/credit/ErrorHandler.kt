/*
 * Clears the money field to "0.0" and prints the stack trace.
 */
package com.midabex.newhomebuh.presentation.credit

internal class ErrorHandler(private val activity: CreditEditorActivity): (Exception) -> Unit {
    override fun invoke(ex: Exception) {

        activity.binding.money?.setTextKeepState("0.0")
        ex.printStackTrace()
    }
}
