/*
 * Holds a single integer version as a kotlinx-serializable data class.
 */
package com.midabex.newhomebuh.domain.models.sms

import kotlinx.serialization.Serializable

@Serializable
data class VersionSMS(
    val version: Int,
)
