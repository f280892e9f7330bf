/*
 * Exposes the activity's setupWarningDialog as a no-argument function returning an AlertDialog,
 * calling it on each invocation.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

import android.app.AlertDialog

internal class WarningDialogProvider(private val activity: ReceiptActivity) : () -> AlertDialog {
    override fun invoke(): AlertDialog = activity.setupWarningDialog()
}
