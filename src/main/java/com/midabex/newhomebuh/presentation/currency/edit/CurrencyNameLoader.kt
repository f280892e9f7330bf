package com.midabex.newhomebuh.presentation.currency.edit

internal suspend fun CurrencyEditorViewModel.loadCurrencyName(code: String)
{
    // The id found for this code is stored in decimalsLiveData.
    decimalsLiveData.value = workGroup.findCurrencyIdByName(code)
}
