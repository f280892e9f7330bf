/*
 * Common sum property implemented by both Receipt and ReceiptItemUI.
 */
package com.midabex.newhomebuh.domain.models.qr.qrui

interface ReceiptBase {
    val sum: Double
}
