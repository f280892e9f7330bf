/*
 * Holds four prices as text rather than numbers; all four are required when decoding.
 */
package com.midabex.newhomebuh.domain.models.premium

import kotlinx.serialization.Serializable

@Serializable
data class Price(
    val month: String,
    val year: String,
    val forever: String,
    val foreverFull: String
)
