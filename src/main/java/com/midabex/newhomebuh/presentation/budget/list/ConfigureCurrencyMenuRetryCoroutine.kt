package com.midabex.newhomebuh.presentation.budget.list

import kotlinx.coroutines.delay

// Retries configuring the currency menu after a pause, until maxRetryCount is exceeded.
internal suspend fun BudgetListActivity.configureCurrencyMenuRetry() {
    // The check precedes the increment, so a count equal to maxRetryCount still gets one more
    // attempt.
    if (currencyMenuRetryCount > maxRetryCount) {
        android.util.Log.e("OperationListActivity",
            "Failed to configure currency menu after $maxRetryCount retries.")
    } else {
        currencyMenuRetryCount++
        delay(2000L)
        configureCurrencyMenu()
    }
}
