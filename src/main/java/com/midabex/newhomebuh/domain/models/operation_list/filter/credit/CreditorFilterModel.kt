/*
 * Parcelable creditor entry for the operation-list filter; id is fixed, while name and checked
 * state can be reassigned.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter.credit

import android.os.Parcelable

import com.midabex.newhomebuh.domain.models.operation_list.filter.BaseFilterModel

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CreditorFilterModel(
    override val id: Long,
    override var name: String,
    override var isChecked: Boolean = false
) : Parcelable, BaseFilterModel
