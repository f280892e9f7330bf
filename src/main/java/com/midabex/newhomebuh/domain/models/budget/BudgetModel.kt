/*
 * Parcelable budget entry that sets an amount for a category in one year and month.
 */
package com.midabex.newhomebuh.domain.models.budget

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * currencyId is a String here, unlike the nullable Long currency id in TransferInfo.
 */
@Parcelize
data class BudgetModel(
    val categoryId: Long,
    val categoryParentId: Long?,
    val note: String?,
    val money: Double,
    val year: Int,
    val month: Int,
    val currencyId: String
): Parcelable
