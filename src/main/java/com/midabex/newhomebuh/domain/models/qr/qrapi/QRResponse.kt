/*
 * Pairs a status code and message with a QRAPI ticket, which defaults to null.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

data class QRResponse(
    val code: Int,
    val message: String,
    val ticket: QRAPI? = null
)
