/*
 * Returns the currency names from workGroup, passing the call straight through.
 */
package com.midabex.newhomebuh.presentation.currency.edit

internal suspend fun CurrencyEditorViewModel.loadSetting() = workGroup.getCurrencyNames()
