/*
 * Parcelable filter entry implementing BaseFilterModel with an extra image Int; isChecked is a var
 * defaulting to false, so selection can be toggled in place.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountFilterModel(
    override val id: Long,
    override var isChecked: Boolean = false,
    override val name: String,
    val image: Int
) : BaseFilterModel, Parcelable
