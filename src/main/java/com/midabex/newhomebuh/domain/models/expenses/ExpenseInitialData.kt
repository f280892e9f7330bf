/*
 * Bundles the values of one expense; only money, date, unitId, rate and numCurrency must be given,
 * and every other field defaults to null.
 */
package com.midabex.newhomebuh.domain.models.expenses

data class ExpenseInitialData(
    val id: Long? = null,
    val categoryId: Long? = null,
    val categoryParentId: Long? = null,
    val note: String? = null,
    val accountId: Long? = null,
    val money: Double,
    val date: Long,
    val unitId: Long,
    val rate: Double,
    val quantity: Double? = null,
    val numCurrency: Long,
    val qrJson: String? = null,
    val receiptItemNum: Int? = null,
    )
