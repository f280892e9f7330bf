/*
 * Lets ReceiptActivity.changeType be passed as a function value, forwarding each SelectionMode
 * unchanged.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import app.data.prefs.SelectionMode

internal class ChangeTypeFunction(private val receiver: ReceiptActivity) : (SelectionMode) -> Unit {
    override fun invoke(p1: SelectionMode) = receiver.changeType(p1)
}
