/*
 * Parcelable category entry for the operation-list filter; id and name are fixed, while checked
 * state, parent and categoryType can be reassigned.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter.expenses

import android.os.Parcelable

import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryFilterModel(
    override val id: Long,
    override val name: String,
    override var isChecked: Boolean = false,
    var parent: Int,
    var categoryType: Int
) : Parcelable, BaseFilterModel
