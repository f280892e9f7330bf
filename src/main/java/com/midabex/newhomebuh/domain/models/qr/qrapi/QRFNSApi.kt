/*
 * Holds one receipt's date, total, fiscal sign, drive and document numbers and operation type,
 * serializable through kotlinx.serialization.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import kotlinx.serialization.Serializable

@Serializable
data class QRFNSApi(
    var dateTime: String,
    var fiscalSign: Long,
    var totalSum: Double,
    var fiscalDriveNumber: String,
    var fiscalDocumentNumber: Int,
    var operationType: Int,
)
