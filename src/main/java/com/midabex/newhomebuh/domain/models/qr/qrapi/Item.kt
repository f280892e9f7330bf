/*
 * Holds one item's name, quantity, price, sums and type codes; all fields but name default to
 * zero.
 */
package com.midabex.newhomebuh.domain.models.qr.qrapi

import kotlinx.serialization.Serializable

/**
 * Marked for both kotlinx serialization and java.io.Serializable.
 */
@Serializable
data class Item(
    var ndsSum: Int = 0,
    var quantity: Double = 0.0,
    var productType: Int = 0,
    var nds: Int = 0,
    var sum: Double = 0.0,
    var price: Int = 0,
    var name: String,
    var paymentType: Int = 0
) : java.io.Serializable
