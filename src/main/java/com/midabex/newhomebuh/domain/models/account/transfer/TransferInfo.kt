/*
 * Immutable parcelable record of a transfer between two accounts, with its amount, currency, date
 * and note.
 */
package com.midabex.newhomebuh.domain.models.account.transfer

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so a no-argument constructor is available.
 */
@Parcelize
data class TransferInfo(
    val id: Int = 0,
    val fromAccountId: Long? = null,
    val toAccountId: Long? = null,
    val date: Long = 0,
    val currencyId: Long? = null,
    val money: Double = 0.toDouble(),
    val note: String? = null
): Parcelable
