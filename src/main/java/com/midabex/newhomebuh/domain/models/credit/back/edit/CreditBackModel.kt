/*
 * Immutable money entry with optional note and rate, plus date, currency and account id.
 */
package com.midabex.newhomebuh.domain.models.credit.back.edit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class CreditBackModel(
    val note: String?,
    val money: Double,
    val date: Long,
    val currencyId: String,
    val rate: Double?,
    val accountId: Long,
) : Parcelable
