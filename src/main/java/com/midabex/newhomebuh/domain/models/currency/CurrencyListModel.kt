/*
 * Carries a currency's string id and three names, and @Parcelize generates the Parcelable code so
 * instances can be passed in Android bundles.
 */
package com.midabex.newhomebuh.domain.models.currency

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrencyListModel(
    val id: String,
    val currencyName: String,
    val currencyFullName: String,
    val currencyShortName: String,
) : Parcelable
