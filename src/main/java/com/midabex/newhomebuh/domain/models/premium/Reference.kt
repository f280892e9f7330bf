/*
 * Three required reference strings, named like Price's month, year and forever; foreverFull has no
 * counterpart here.
 */
package com.midabex.newhomebuh.domain.models.premium

import kotlinx.serialization.Serializable

@Serializable
data class Reference(
    val monthRef: String,
    val yearRef: String,
    val foreverRef: String,
)
