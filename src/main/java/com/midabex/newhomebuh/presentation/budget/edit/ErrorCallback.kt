/*
 * On failure, sets the note field to "0.0" while keeping its state, and prints the stack trace.
 */
package com.midabex.newhomebuh.presentation.budget.edit

internal class ErrorCallback(
    private val activity: FenvoNoActivity
): (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        activity.binding.noteField?.setTextKeepState("0.0")
        p1.printStackTrace()
    }
}
