/*
 * Parcelable account record in which every field has a default, so AccountInfo() builds a blank
 * instance; only name can be reassigned.
 */
package com.midabex.newhomebuh.domain.models.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountInfo(
    val id: Int = 0,
    var name: String = "",
    val note: String? = "",
    //Изображение
    val image: Int? = 0,
    val number: Int = 0,
    val hidden: Boolean = false,
) : Parcelable
