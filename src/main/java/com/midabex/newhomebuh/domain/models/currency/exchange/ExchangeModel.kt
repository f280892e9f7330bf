package com.midabex.newhomebuh.domain.models.currency.exchange

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Модель данных обмена валюты
 */
@Parcelize
data class ExchangeModel(
    val accountImagePosition: Int? = null,
    val accountId: Long,
    val currencyInId: Long,
    val currencyOutId: Long,
    val date: Long,
    val moneyIn: Double,
    val moneyOut: Double,
    val note: String?,
) : Parcelable
