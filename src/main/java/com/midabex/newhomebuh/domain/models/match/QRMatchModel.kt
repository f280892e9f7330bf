/*
 * Mutable record pairing a description with a subcategory id.
 */
package com.midabex.newhomebuh.domain.models.match

data class QRMatchModel(
    var subCategoryId: Long,
    var description: String
)
