package com.midabex.newhomebuh.domain.models.qr.qrapi

import kotlinx.serialization.Serializable

/**
 * Модель <код>Item</код> для работы с API
 */
@Serializable
data class ItemQRAPI(
    val modifiers: String?,
    val name: String,
    val nds0: String?,
    val nds10: String?,
    val nds18: String?,
    val ndsCalculated10: String?,
    val ndsCalculated18: String?,
    val ndsNo: String?,
    val price: Int,
    val quantity: Double,
    val storno: Boolean,
    var sum: Double
) {
}
