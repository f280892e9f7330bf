package com.midabex.newhomebuh.presentation.currency.edit

internal suspend fun CurrencyEditorViewModel.loadCurrencyName(code: String)
{
    // The decimals found for this code are posted to decimals.
    decimals.postValue(workGroup.findCurrencyIdByName(code))
}
