/*
 * On an exception, resets the editor's money field to "0", keeping the field's state, and prints
 * the trace.
 */
package com.midabex.newhomebuh.presentation.plan

internal class MoneyErrorLambda(
    private val activity: PlanEditorActivity,
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        activity.mMoney?.setTextKeepState("0")
        exception.printStackTrace()
    }
}
