/*
 * One receipt line item, serializable both by kotlinx.serialization and by Java serialization;
 * only name is mutable.
 */
package com.midabex.newhomebuh.domain.models.qr.qrui

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptItem(
    val id: Int,
    var name: String,
    val price: Int,
    val quantity: Double,
    val sum: Double
):java.io.Serializable
