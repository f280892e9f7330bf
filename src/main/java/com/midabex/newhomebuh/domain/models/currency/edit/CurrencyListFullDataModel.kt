/*
 * Holds one currency list record (id, names, ticker, and validity and type kept as strings) as an
 * immutable Parcelable value.
 */
package com.midabex.newhomebuh.domain.models.currency.edit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrencyListFullDataModel(
    val id: Long,
    val nameCurrency: String,
    val nameFull: String,
    val nameShort: String,
    val nameTicker: String,
    val valid: String,
    val currencyType: String
) : Parcelable
