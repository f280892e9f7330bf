/*
 * Parcelable starting balance for one currency, with a mutable amount and date.
 */
package com.midabex.newhomebuh.domain.models.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * moneyString and dateString are separate fields, not derived from money and date; startBalanceId
 * may be null.
 */
@Parcelize
data class AccountStartBalance(
    val currencyId: String,
    val startBalanceId: Long?,
    val currency: String,
    var money: Double,
    var moneyString: String = "",
    var date: Long,
    var dateString: String = ""
) : Parcelable
