package state

import app.budget.state.AlertState

/**
 * Nothing more to ask about the repayment: the screen closes.
 */
object HideAlert : AlertState()
