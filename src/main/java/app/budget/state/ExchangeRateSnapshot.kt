package app.budget.state

/**
 * The fields of an exchange that are checked before it is written.
 */
class ExchangeRateSnapshot(
    val id: Long?,
    val currencyInId: Long,
    val currencyOutId: Long,
    val rate: Double,
    val inverseRate: Double,
)
