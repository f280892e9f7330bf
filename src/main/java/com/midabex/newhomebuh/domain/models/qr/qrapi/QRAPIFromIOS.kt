/*
 * Holds one record with nullable text fields and a Content value, serializable through
 * kotlinx.serialization and Java serialization.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import kotlinx.serialization.Serializable

/**
 * Content has no default, so each constructor call must pass it, even as null.
 */
@Serializable
data class QRAPIFromIOS(
    var id: String? = null,
    var ofdId: String? = null,
    var receiveDate: String? = null,
    var subtype: String? = null,
    var address: String? = null,
    var content: Content?,
): java.io.Serializable
