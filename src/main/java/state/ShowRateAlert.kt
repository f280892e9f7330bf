package state

import app.budget.state.AlertState

/**
 * The repayment's currency rate is not valid.
 */
object ShowRateAlert : AlertState()
