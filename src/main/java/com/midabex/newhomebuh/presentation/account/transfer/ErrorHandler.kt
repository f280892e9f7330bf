/*
 * Resets the amount field to "0.0" when an exception is reported, and prints the stack trace.
 */
package com.midabex.newhomebuh.presentation.account.transfer

internal class ErrorHandler(private val activity: TransferEditorActivity) :
    Function1<Exception, Unit> {

    override fun invoke(ex: Exception) {
        // setTextKeepState replaces the text without resetting the field's selection state.
        activity.mMoney?.setTextKeepState("0.0")
        ex.printStackTrace()
    }
}
