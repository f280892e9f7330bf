/*
 * Serializable record nesting Price and Reference beside currencyShort; with no defaults, decoding
 * fails if any field is missing.
 */
package com.midabex.newhomebuh.domain.models.premium

import kotlinx.serialization.Serializable

@Serializable
data class PremiumModel(
    val currencyShort: String,
    val price: Price,
    val reference: Reference,
)
