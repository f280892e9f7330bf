/*
 * Parcelable name–value pair for one stored setting.
 */
package com.midabex.newhomebuh.domain.models.settings_android

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Setting(
    val name: String,
    val value: String
) : Parcelable
