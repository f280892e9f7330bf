/*
 * One state carrying a QRAPI value for the receipt view.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI

sealed class ViewReceiptState: ViewState {
    class SetReceipt(val qrAPI: QRAPI): ViewReceiptState()
}
