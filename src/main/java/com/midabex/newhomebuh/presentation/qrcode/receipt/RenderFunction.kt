package com.midabex.newhomebuh.presentation.qrcode.receipt

import receiptstate.ReceiptState

/**
 * Forwards every received receipt state, unchanged, to the activity's render.
 */
internal class RenderFunction(private val receiver: ReceiptActivity) : (ReceiptState) -> Unit {
    override fun invoke(p1: ReceiptState) = receiver.render(p1)
}
