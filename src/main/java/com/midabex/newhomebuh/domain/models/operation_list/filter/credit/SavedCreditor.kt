/*
 * Immutable id and name of a creditor, storable through Java serialization.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter.credit

import java.io.Serializable

data class SavedCreditor(
    val id: Long,
    val name: String
) : Serializable
