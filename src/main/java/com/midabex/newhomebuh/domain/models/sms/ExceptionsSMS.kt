/*
 * Serializable wrapper around one list of strings, kept in a single exceptions property.
 */
package com.midabex.newhomebuh.domain.models.sms

import kotlinx.serialization.Serializable

@Serializable
data class ExceptionsSMS (
    val exceptions: List<String>
)
