/*
 * Being a data class, two instances are equal when both qrCode and qrApi match.
 */
package app.budget.state

import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI

data class ShowZeroSumConfirmationDialog(
    private val qrCode: String,
    private val qrApi: QRAPI
) : ReceiptViewState()
