/*
 * Holds one currency's names, default flag, list id, and integer rate and number with their
 * decimal counts, as an immutable Parcelable value.
 */
package com.midabex.newhomebuh.domain.models.currency.edit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrencyItemModel(
    val nameCurrency: String,
    val nameFull: String,
    val nameShort: String,
    val isDefault: Boolean,
    val currencyListId: Long,
    val rate: Int,
    val number: Int,
    val currencyDecimals: Int,
    val rateDecimals: Int
) : Parcelable
