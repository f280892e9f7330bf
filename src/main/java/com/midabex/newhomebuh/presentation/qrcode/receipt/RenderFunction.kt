/*
 * A function-value adapter that forwards every ReceiptState to the activity's render method.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import app.budget.state.ReceiptState

internal class RenderFunction(private val receiver: ReceiptActivity) : (ReceiptState) -> Unit {
    override fun invoke(p1: ReceiptState) = receiver.render(p1)
}
