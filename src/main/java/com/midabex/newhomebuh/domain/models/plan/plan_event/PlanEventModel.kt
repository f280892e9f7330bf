/*
 * Immutable plan-event record, made Parcelable by @Parcelize; unlike PlanModel it also carries a
 * rate.
 */
package com.midabex.newhomebuh.domain.models.plan.plan_event

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * unitId and note are the only nullable fields here.
 */
@Parcelize
data class PlanEventModel(
	val accountId: Long,
	val date: Long,
	val categoryId: Long,
	val quantity: Double,
	val unitId: Long?,
	val note: String?,
	val numCurrency: Long,
	val money: Double,
	val rate: Double
) : Parcelable
