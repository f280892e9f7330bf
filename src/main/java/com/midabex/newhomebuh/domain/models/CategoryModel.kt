/*
 * Mutable serializable category record; because its fields are var, its hashCode changes after
 * edits.
 */
package com.midabex.newhomebuh.domain.models

import java.io.Serializable

data class CategoryModel(
    var name: Int,
    var category: String,
    var id: Int,
    var categoryType: Int,
    var parent: Int
) : Serializable
