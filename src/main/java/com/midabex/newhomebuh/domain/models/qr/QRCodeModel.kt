/*
 * Pairs a QR code's raw text with its parsed QRAPI data as a list entry.
 */
package com.midabex.newhomebuh.domain.models.qr

import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.qr.qrapi.QRAPI

data class QRCodeModel(
    override val id: Long,
    val qrCode: String,
    val qrJson: QRAPI,
    override val currencyId: String? = null,
    override val date: Long? = null,
    override val money: Double
) : ListChildModel {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    override var isSelected: Boolean = false
}
