/*
 * Mutable record pairing an account and description with category and subcategory ids, plus a
 * deleted flag, variant and date.
 */
package com.midabex.newhomebuh.domain.models.match

data class MatchModel(
    var account: String,
    var categoryId: Long,
    var subCategoryId: Long,
    var description: String,
    var isDeleted: Boolean,
    var matchTypeVariant: Int,
    var date: Long,
)
