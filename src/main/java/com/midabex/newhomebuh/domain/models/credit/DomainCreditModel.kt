/*
 * Carries one credit's values as an immutable data class with value equality.
 */
package com.midabex.newhomebuh.domain.models.credit

/**
 * Every parameter is required; the ids and isSumPerItem may be null, while date, sum, rate,
 * percent and period may not.
 */
data class DomainCreditModel(
    val date: Long,
    val accountId: Long?,
    val nameCreditorsId: Long?,
    val currencyId: Long?,
    val sum: Double,
    val typePercentId: Long?,
    val typePeriodId: Long?,
    val creditStatusId: Long?,
    val rate: Double,
    val percent: Double,
    val period: Double,
    val isSumPerItem: Boolean?,
    val note: String?,
    val intentData: String?,
    val uriString: String?,
    val isDefaultCurrency: Boolean
)
