/*
 * Holds the text of an alert.
 */
package com.midabex.newhomebuh.domain.models.alert

import kotlinx.serialization.Serializable

/**
 * Supports both kotlinx serialization and Java Serializable, so one model works for either
 * mechanism.
 */
@Serializable
data class AlertModel(
    val text: String
): java.io.Serializable
