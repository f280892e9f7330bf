/*
 * Immutable id and name of a category, storable through Java serialization.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter.expenses

import java.io.Serializable

data class SavedCategory(
    val id: Long,
    val name: String
) : Serializable
