/*
 * Parcelable value holding an id, a date as a Long and a sum as a Double.
 */
package com.midabex.newhomebuh.domain.models.operation_list

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ListGroupModel(
    val id: Long,
    val date: Long,
    val sum: Double
) : Parcelable
