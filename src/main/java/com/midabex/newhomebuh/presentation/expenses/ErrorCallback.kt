/*
 * When a load fails, sets the money field to "0" while keeping its selection state, then prints
 * the stack trace.
 */
package com.midabex.newhomebuh.presentation.expenses

internal class ErrorCallback(private val activity: ExpensesEditorActivity) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        activity.mMoney?.setTextKeepState("0")
        exception.printStackTrace()
    }
}
