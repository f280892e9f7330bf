/*
 * Wraps ReceiptAdapter.submitItems as a function value, so each list of ReceiptItemUI is handed
 * straight to the adapter.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import app.data.prefs.ReceiptAdapter
import com.midabex.newhomebuh.domain.models.qr.qrui.ReceiptItemUI

internal class ReceiptItemsFunction(private val receiver: ReceiptAdapter) : (List<ReceiptItemUI>) -> Unit {
    override fun invoke(p1: List<ReceiptItemUI>) = receiver.submitItems(p1)
}
