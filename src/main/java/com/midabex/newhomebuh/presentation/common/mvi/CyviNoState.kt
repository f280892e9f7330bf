/*
 * View states for a rejected currency rate, or for finishing with a nullable Uri.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

sealed class CyviNoState : ViewState {
    data object ShowIncorrectCurrencyRateError : CyviNoState()
    class FinishWithResult(val uri: Uri?) : CyviNoState()
}
