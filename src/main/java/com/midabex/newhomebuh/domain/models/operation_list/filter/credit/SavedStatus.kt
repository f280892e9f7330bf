/*
 * Immutable pairing of a name with a boolean flag, Java-serializable.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter.credit

import java.io.Serializable

data class SavedStatus(
    val name: String,
    val status: Boolean
) : Serializable
