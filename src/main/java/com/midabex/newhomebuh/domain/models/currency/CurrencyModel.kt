/*
 * Describes a currency by a Long id, full and short names, a number and a default flag.
 */
package com.midabex.newhomebuh.domain.models.currency

data class CurrencyModel(
    val id: Long,
    val fullName: String,
    val isDefault: Boolean,
    val numCur: Int,
    val shortName: String,
)
