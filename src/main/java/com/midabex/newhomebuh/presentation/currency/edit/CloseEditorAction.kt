/*
 * Callback that finishes the wrapped editor activity whenever it is invoked.
 */
package com.midabex.newhomebuh.presentation.currency.edit

internal class CloseEditorAction(private val activity: CurrencyEditorActivity) : () -> Unit
{
    override fun invoke() { activity.finish() }
}
