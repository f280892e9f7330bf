/*
 * Overwrites nameText with the default name that workGroup supplies.
 */
package com.midabex.newhomebuh.presentation.currency.edit

internal suspend fun CurrencyEditorViewModel.fillInitialDataReference()
{
    val name: String = workGroup.getDefaultName()
    nameText = name
}
