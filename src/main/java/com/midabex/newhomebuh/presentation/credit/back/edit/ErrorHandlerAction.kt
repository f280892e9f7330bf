/*
 * Handles an exception by resetting the sum field to "0" and printing its stack trace.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

internal class ErrorHandlerAction(private val activity: VelvoRoActivity) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        with(activity.binding) {
            sumView.setTextKeepState("0")
        }
        exception.printStackTrace()
    }
}
