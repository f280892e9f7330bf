package com.midabex.newhomebuh.domain.models.currency.rate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Дата аутпута объекта валюты со всеми сведениями
 */
@Parcelize
data class RateModel(
    val currencyId: Long? = null,
    val date: Long,
    val rate: Double,
) : Parcelable
