/*
 * Immutable planned-entry record, made Parcelable by @Parcelize so it can be passed through
 * Intents or Bundles.
 */
package com.midabex.newhomebuh.domain.models.plan

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only unitId and note accept null; every other field must be supplied.
 */
@Parcelize
data class PlanModel(
	val categoryId: Long,
	val note: String?,
	val accountId: Long,
	val money: Double,
	val date: Long,
	val unitId: Long?,
	val period: Int,
	val quantity: Double,
	val days: Int,
	val numCurrency: Long
) : Parcelable
