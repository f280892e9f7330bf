/*
 * Asks workGroup whether any currencies exist and returns the answer unchanged.
 */
package com.midabex.newhomebuh.presentation.currency.edit

internal suspend fun CurrencyEditorViewModel.loadBooleanFlag() = workGroup.hasCurrencies()
