package app.budget.state

/**
 * The fields of a credit back that are checked before it is saved.
 */
class CreditBackEntity(
    val accountId: Long?,
    val sum: Double,
    val rate: Double,
    val isReverse: Boolean,
)
