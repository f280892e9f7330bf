/*
 * Retries currency menu setup after waiting two seconds, counting attempts on the activity and
 * logging an error once the limit is passed.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.util.Log
import kotlinx.coroutines.delay

internal class CurrencyMenuRetry(private val activity: OperationListActivity) {
    suspend fun run() {
        // The count is checked before it is incremented, so with maxRetryCount 3, calls at counts
        // 0 to 3 proceed and the call at count 4 stops.
        if (activity.currencyMenuRetryCount > activity.maxRetryCount) {
            Log.e("OperationListActivity", "Failed to configure currency menu after ${activity.maxRetryCount} retries.")
            return
        }
        activity.currencyMenuRetryCount++
        delay(2000)
        activity.configureCurrencyMenu()
    }
}
