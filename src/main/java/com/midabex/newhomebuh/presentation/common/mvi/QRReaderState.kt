/*
 * View states a QR receipt reader emits: reading, loading, field validation, receipt lookup
 * failures, navigation carrying a Bundle, a premium dialog and zero-sum receipt confirmation.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.os.Bundle
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI

sealed class QRReaderState : ViewState {
    data object StartRead : QRReaderState()
    data object ShowLoading : QRReaderState()
    data object ShowUnknownFormat : QRReaderState()
    class ValidateFieldsSuccess(val data: String) : QRReaderState()
    data object ShowEmptyFieldError : QRReaderState()
    /**
     * A plain class, not a data class, so two instances with equal bundles still compare unequal.
     */
    class NavigateToViewReceiptActivity(val bundle: Bundle) : QRReaderState()
    class NavigateToReceiptActivity(val bundle: Bundle) : QRReaderState()
    data object ExistReceipt : QRReaderState()
    data object ServiceIsUnavailable : QRReaderState()
    data object ShowFailure : QRReaderState()
    data object ReceiptNotValidated : QRReaderState()
    data object ReceiptNotFound : QRReaderState()
    data object ReceiptDeprecation : QRReaderState()
    data object ShowPremiumDialog : QRReaderState()
    /**
     * A data class, so states with equal qrCode and qrApi compare equal; both values travel with
     * the dialog request.
     */
    data class ShowZeroSumConfirmationDialog(val qrCode: String, val qrApi: QRAPI) : QRReaderState()
    data object ZeroSumReceiptSavedSuccessfully : QRReaderState()
}
